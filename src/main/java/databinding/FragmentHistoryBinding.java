/*
 * Immutable holder for one inflated layout's views: the constructor stores each as given and
 * getRoot returns the RelativeLayout root.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_history, found by HistoryFragment.
 */
public final class FragmentHistoryBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    public final TableLayout historyTable;
    public final TextView lblHistoryTitle;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Arguments are stored without null checks, so every view must be found before construction; a
     * missing one fails only when it is used.
     */
    public FragmentHistoryBinding(RelativeLayout rootView, FrameLayout adViewContainer, TableLayout historyTable,
                                  TextView lblHistoryTitle, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.historyTable = historyTable;
        this.lblHistoryTitle = lblHistoryTitle;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Returns the root passed in, not a copy.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}

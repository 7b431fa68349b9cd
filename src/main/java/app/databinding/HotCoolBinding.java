/*
 * Holds the views of one inflated layout under a RelativeLayout root; the constructor stores each
 * reference as given and getRoot returns that root.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_analysis_hotcool, found by HotCoolFragment.
 */
public final class HotCoolBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final TableLayout statTable;
    /**
     * A LinearLayout despite the table-like name, so TableLayout-specific calls don't apply to it.
     */
    public final LinearLayout stattmpTable;
    public final TextView tvAvgOpen;
    public final TextView tvAvgUnopen;

    /**
     * No argument is checked for null, so the caller must supply every view; a missing one fails
     * only when it is used.
     */
    public HotCoolBinding(RelativeLayout rootView, FrameLayout adViewContainer, ProgressBar progressBar,
                          SwipeRefreshLayout refreshLayout, TableLayout statTable, LinearLayout stattmpTable,
                          TextView tvAvgOpen, TextView tvAvgUnopen) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.statTable = statTable;
        this.stattmpTable = stattmpTable;
        this.tvAvgOpen = tvAvgOpen;
        this.tvAvgUnopen = tvAvgUnopen;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}

/*
 * Immutable holder: the constructor stores each view as given and getRoot returns the
 * RelativeLayout root, so code that fills the table or toggles the progress bar reaches the views
 * without looking them up again.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_analysis_combination, found by AnalysisCombinationFragment.
 */
public final class AnalysisCombinationBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    public final TableLayout combinationTable;
    public final TextView lblCombinationTitle;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Arguments are stored without null checks; a view the caller failed to find fails only when
     * it is used.
     */
    public AnalysisCombinationBinding(RelativeLayout rootView, FrameLayout adViewContainer, TableLayout combinationTable,
                                      TextView lblCombinationTitle, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.combinationTable = combinationTable;
        this.lblCombinationTitle = lblCombinationTitle;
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

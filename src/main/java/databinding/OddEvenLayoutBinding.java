/*
 * Holds the odd/even analysis screen's views in final fields that the constructor sets once, so
 * code reaches each view by field instead of looking it up. getRoot returns the RelativeLayout at
 * the top of that layout.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_analysis_oddeven, found by OddEvenFragment.
 */
public final class OddEvenLayoutBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    /**
     * AnalysisTabTest expects this table to hold seven blocks of five rows once a feed has been
     * shown.
     */
    public final TableLayout oddevenTable;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;

    public OddEvenLayoutBinding(RelativeLayout rootView, FrameLayout adViewContainer, TableLayout oddevenTable,
                                ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.oddevenTable = oddevenTable;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}

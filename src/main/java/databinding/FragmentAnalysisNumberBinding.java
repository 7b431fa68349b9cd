/*
 * Immutable holder for one inflated layout's views: the constructor stores each as given and
 * getRoot returns the RelativeLayout root.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of layout fragment_analysis_number, found by NumberAnalysisFragment.
 */
public final class FragmentAnalysisNumberBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    public final ProgressBar progressBar;
    /**
     * range1Table to range4Table are four separate TableLayouts; code that fills them must pick
     * one by name, since no array or index covers them.
     */
    public final TableLayout range1Table;
    public final TableLayout range2Table;
    public final TableLayout range3Table;
    public final TableLayout range4Table;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The four tables are consecutive TableLayout arguments, so swapping two still compiles and
     * fills the wrong table.
     */
    public FragmentAnalysisNumberBinding(RelativeLayout rootView, FrameLayout adViewContainer, ProgressBar progressBar,
                                         TableLayout range1Table, TableLayout range2Table, TableLayout range3Table,
                                         TableLayout range4Table, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.progressBar = progressBar;
        this.range1Table = range1Table;
        this.range2Table = range2Table;
        this.range3Table = range3Table;
        this.range4Table = range4Table;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Returns the root passed in.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}

/*
 * Immutable holder for a LinearLayout root with a TabLayout and a ViewPager2 inside; the
 * constructor stores them as given and getRoot returns the root.
 */
package common;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of layout fragment_analysis_tab, found by AnalysisTabFragment.
 */
public final class AnalysisTabBinding {
    public final LinearLayout rootView;
    public final TabLayout analysisTab;
    public final ViewPager2 analysisViewpager;

    /**
     * No null checks; the caller must supply each view.
     */
    public AnalysisTabBinding(LinearLayout rootView, TabLayout analysisTab, ViewPager2 analysisViewpager) {
        this.rootView = rootView;
        this.analysisTab = analysisTab;
        this.analysisViewpager = analysisViewpager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}

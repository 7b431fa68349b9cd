/*
 * Records the selected tab's tag in both the fragment's currentTag and AppGlobals.lastTag.
 * PagerTouchListener reads AppGlobals.lastTag on each horizontal move to choose whether the pager
 * takes the swipe. Unselect and reselect do nothing, and a null tab changes nothing.
 */
package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final AnalysisTabFragment fragment;

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    public TabSelectListener(AnalysisTabFragment analysisTabFragment) {
        this.fragment = analysisTabFragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            // The tab's tag must hold a String, or this cast throws.
            this.fragment.currentTag = (String) tab.getTag();
            ScreenHelper.getInstance();
            AppGlobals.lastTag = this.fragment.currentTag;
            if (this.fragment.debug) {
                Log.d(AnalysisTabFragment.TAG, "onTabSelected:" + this.fragment.currentTag);
            }
        }
    }
}

/*
 * Keeps the selected chart tab's tag in two places: the fragment's currentTag, which
 * refreshCurrentTab uses to find the page, and AppGlobals.savedTag, which TouchScrollListener
 * reads to decide whether a horizontal drag may move the pager. Unselect and reselect do nothing.
 */
package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

public final class ChartTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final ChartTabFragment chartTabFragment;

    public ChartTabSelectedListener(ChartTabFragment fragment) {
        chartTabFragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) return;
        chartTabFragment.currentTag = (String) tab.getTag();
        ScreenHelper.getInstance();
        AppGlobals.savedTag = chartTabFragment.currentTag;
        if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "onTabSelected:" + chartTabFragment.currentTag);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Nothing to do
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // Nothing to do
    }

}

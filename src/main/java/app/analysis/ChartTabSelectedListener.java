package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the selected chart tag in two places: on the fragment and in AppGlobals.savedTag, which
 * TouchScrollListener reads.
 */
public final class ChartTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final ChartTabFragment chartFragment;

    public ChartTabSelectedListener(ChartTabFragment fragment) {
        chartFragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab leaves both tags unchanged.
        if (tab == null) return;
        chartFragment.currentTag = (String) tab.getTag();
        ScreenHelper.getInstance();
        String currentTag = chartFragment.currentTag;
        AppGlobals.savedTag = currentTag;
        if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "onTabSelected:" + chartFragment.currentTag);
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

package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the selected chart tag in two places: on the fragment and in AppGlobals.savedTag, which
 * TouchScrollListener reads.
 */
public final class ChartTabSelectedListener implements TabLayout.d_2 {

    public final ChartTabFragment chartFragment;

    public ChartTabSelectedListener(ChartTabFragment fragment) {
        chartFragment = fragment;
    }

    @Override
    public final void c(TabLayout.f_2 tab) {
        // A null tab leaves both tags unchanged.
        if (tab == null) return;
        chartFragment.currentTag = (String) tab.a;
        ScreenHelper.getInstance();
        String currentTag = chartFragment.currentTag;
        AppGlobals.savedTag = currentTag;
        if (ChartTabFragment.DEBUG) Log.d(ChartTabFragment.TAG, "onTabSelected:" + chartFragment.currentTag);
    }

    @Override
    public final void a() {
        // Nothing to do
    }

    @Override
    public final void b() {
        // Nothing to do
    }

}

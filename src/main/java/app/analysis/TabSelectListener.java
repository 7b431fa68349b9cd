package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectListener implements TabLayout.d_2 {
    public final AnalysisTabFragment fragment;

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    public TabSelectListener(AnalysisTabFragment analysisTabFragment) {
        this.fragment = analysisTabFragment;
    }

    /**
     * Copies the selected tab's tag to AppGlobals.lastTag, the value PagerTouchListener switches
     * on. A null tab leaves both tags unchanged.
     */
    @Override
    public final void c(TabLayout.f_2 tab) {
        if (tab != null) {
            // tab.a must hold a String, or this cast throws.
            this.fragment.currentTag = (String) tab.a;
            ScreenHelper.getInstance();
            AppGlobals.lastTag = this.fragment.currentTag;
            if (this.fragment.debug) {
                String str = AnalysisTabFragment.TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onTabSelected:");
                stringBuilder.append(this.fragment.currentTag);
                Log.d(str, stringBuilder.toString());
            }
        }
    }
}

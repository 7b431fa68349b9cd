/*
 * Builds the five top-level pages of a ViewPager2 by position: latest results, history, analysis,
 * charts and random picks. The analysis and chart pages are given a starting "currentTag"
 * argument, and creating either one also writes that tag into AppGlobals, as lastTag or as
 * savedTag.
 */
package app.analysis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class MainPagerAdapter extends FragmentStateAdapter
{
    /**
     * Must cover every case in createFragment: positions 0 to 4.
     */
    private final int itemCount = 5;

    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount()
    {
        return itemCount;
    }

    @Override
    public final Fragment createFragment(int position)
    {
        Fragment fragment;
        switch (position) {
            case 0:
            // An unknown position falls back to the latest page.
            default:
                fragment = new LatestFragment();
                break;
            case 1:
                fragment = new HistoryFragment();
                break;
            case 2:
                fragment = new AnalysisTabFragment();
                Bundle analysisArgs = new Bundle();
                // The analysis page starts on "HotCold", and the same value is stored in
                // AppGlobals.lastTag.
                analysisArgs.putString("currentTag", "HotCold");
                ScreenHelper.getInstance();
                AppGlobals.lastTag = "HotCold";
                fragment.setArguments(analysisArgs);
                break;
            case 3:
                fragment = new ChartTabFragment();
                Bundle chartArgs = new Bundle();
                // The chart page starts on tab "10", matching the first ChartPagerAdapter page,
                // and the same value is stored in AppGlobals.savedTag.
                chartArgs.putString("currentTag", "10");
                ScreenHelper.getInstance();
                AppGlobals.savedTag = "10";
                fragment.setArguments(chartArgs);
                break;
            case 4:
                fragment = new RandomFragment();
                break;

      }

        return fragment;
    }
}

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
    public final Fragment createFragment(int i)
    {
        Fragment latestFragment;
        switch (i) {
            case 0:
            // Any position outside 0 to 4 also gets the latest-draws page.
            default:
                latestFragment = new LatestFragment();
                break;
            case 1:
                latestFragment = new HistoryFragment();
                break;
            case 2:
                latestFragment = new AnalysisTabFragment();
                // Creating these pages also writes the shared AppGlobals tags. The tag is set at
                // creation, not when the page is shown.
                Bundle extras2 = new Bundle();
                extras2.putString("currentTag", "HotCold");
                // The returned instance is not used here.
                ScreenHelper.getInstance();
                AppGlobals.lastTag = "HotCold";
                latestFragment.setArguments(extras2);
                break;
            case 3:
                latestFragment = new ChartTabFragment();
                Bundle extras = new Bundle();
                extras.putString("currentTag", "10");
                ScreenHelper.getInstance();
                AppGlobals.savedTag = "10";
                latestFragment.setArguments(extras);
                break;
            case 4:
                latestFragment = new RandomFragment();
                break;

      }

        return latestFragment;
    }
}

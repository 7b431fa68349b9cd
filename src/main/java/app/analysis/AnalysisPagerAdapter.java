/*
 * Supplies the analysis pager with a fixed four pages and builds a fresh fragment for each
 * position. Position 0, and any position outside 1 to 3, falls back to HotCoolFragment.
 */
package app.analysis;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class AnalysisPagerAdapter extends FragmentStateAdapter
{
    /**
     * Fixed at 4 in the constructor and returned as the item count.
     */
    public final int pageCount;

    public AnalysisPagerAdapter(Fragment fragment)
    {
        super(fragment);
        pageCount = 4;
    }
    @Override
    public final Fragment createFragment(int position)
    {
        switch (position)
        {
            case 1:return new OddEvenFragment();
            case 2:return new NumberAnalysisFragment();
            case 3:return new AnalysisCombinationFragment();
            default:return new HotCoolFragment();
        }
    }
    @Override
    public final int getItemCount()
    {
        return pageCount;
    }
}

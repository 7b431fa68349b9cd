/*
 * Supplies the chart pager with a new ChartFragment per page, mapping positions 0 to 3 to tab keys
 * "10", "20", "40" and "100", while any other position also gets "10".
 */
package app.analysis;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ChartPagerAdapter extends FragmentStateAdapter
{
    /**
     * Four tabs, one for each case in createFragment. Raising it without a new case repeats tab "10".
     */
    private final int itemCount;

    @Override
    public final int getItemCount()
    {
        return itemCount;
    }

    @Override
    public final Fragment createFragment(int position)
    {
        String currentTag;
        switch (position) {
            case 0:
            default:
                currentTag = "10";
                break;
            case 1:
                currentTag = "20";
                break;
            case 2:
                currentTag = "40";
                break;
            case 3:
                currentTag = "100";
                break;
        }

        // The tab key reaches the fragment only through its arguments.
        return ChartFragment.newInstance(currentTag);
    }

    public ChartPagerAdapter(Fragment fragment) {
        super(fragment);
        itemCount = 4;
    }
}

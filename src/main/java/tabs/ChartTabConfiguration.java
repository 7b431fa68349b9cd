/*
 * A TabLayoutMediator calls this once per tab while building the chart pager's tabs, and it reads
 * two static arrays of ChartTabFragment at the tab's position.
 */
package tabs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.analysis.ChartTabFragment;

/**
 * Sets each chart tab's title and tag, the draw range at the tab's position.
 */
public final class ChartTabConfiguration implements TabLayoutMediator.TabConfigurationStrategy {
   public final ChartTabFragment fragment;

   public ChartTabConfiguration(ChartTabFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      // LOTTO_TYPES and TAB_TAGS need an entry for every page position, or the lookup throws
      // ArrayIndexOutOfBoundsException.
      tab.setText(ChartTabFragment.LOTTO_TYPES[position]);
      // The tag is the String that ChartTabSelectedListener copies to AppGlobals.savedTag.
      tab.setTag(ChartTabFragment.TAB_TAGS[position]);
   }
}

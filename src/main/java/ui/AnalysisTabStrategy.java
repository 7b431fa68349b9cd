/*
 * A TabLayoutMediator calls this for each position while it builds the analysis pager's tabs.
 */
package ui;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.analysis.AnalysisTabFragment;

/**
 * Sets each analysis tab's title and tag from the arrays indexed by tab position.
 */
public final class AnalysisTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
   public final AnalysisTabFragment fragment;

   public AnalysisTabStrategy(AnalysisTabFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      // Titles are string resource ids resolved through the fragment, so they follow its current
      // locale. Both arrays need an entry for every page position.
      tab.setText(this.fragment.getString(AnalysisTabFragment.TAB_TITLES[position]));
      // The tag is the String that TabSelectListener copies to AppGlobals.lastTag.
      tab.setTag(AnalysisTabFragment.TAB_TAGS[position]);
   }
}

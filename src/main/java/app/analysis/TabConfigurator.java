package app.analysis;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.gallatia.nzlotto.MainActivity;

/**
 * Sets each tab's title, icon and tag from arrays indexed by tab position.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
   public final MainActivity activity;

   public TabConfigurator(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      // TAB_TITLE_IDS, TAB_ICON_IDS and MODE_NAMES each need an entry for every position.
      tab.setText(this.activity.getResources().getString(MainActivity.TAB_TITLE_IDS[position]));
      int iconId = MainActivity.TAB_ICON_IDS[position];
      // The icon needs the layout's context. An unattached tab throws here, before its tag is set.
      // Set the icon and refresh the tab's views
      tab.setIcon(iconId);

      // The tag is the mode name at the same position.
      tab.setTag(AppGlobals.MODE_NAMES[position]);
   }
}

package app.analysis;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.gallatia.nzlotto.MainActivity;

import resources.DrawableResolver;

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
      MainActivity owner = this.activity;
      int[] titleIds = MainActivity.TAB_TITLE_IDS;
      // TAB_TITLE_IDS, TAB_ICON_IDS and MODE_NAMES each need an entry for every position.
      tab.a(owner.getResources().getString(MainActivity.TAB_TITLE_IDS[position]));
      int iconId = MainActivity.TAB_ICON_IDS[position];
      View parent = tab.h;
      // The icon needs the layout's context. An unattached tab throws here, before its tag is set.
      if (parent == null) {
         throw new IllegalArgumentException("Tab not attached to a TabLayout");
      }

      // Set the icon and refresh the tab's views
      tab.b = DrawableResolver.getDrawable(parent.getContext(), iconId);
      TabLayout tabLayout = tab.h;
      // In these layout states the whole TabLayout is refreshed; otherwise only this tab's view is
      // refreshed below.
      if (tabLayout.M == 1 || tabLayout.P == 2) {
         tabLayout.n(true);
      }

      TabLayout.TabView tabView = tab.i;
      if (tabView != null) {
         tabView.e();
      }

      // The tag is the mode name at the same position.
      tab.a = AppConfig.MODE_NAMES[position];
   }
}

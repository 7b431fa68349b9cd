/*
 * Hosts four analysis tabs in a ViewPager2 linked to a TabLayout, and each page is a child
 * fragment. onAttach reads the current tab tag from the arguments. onCreateView inflates the
 * layout and checks that the tab and pager views exist. onViewCreated then wires the adapter, the
 * divider strip and the listeners, and it saves the child fragment manager that onDestroyView
 * later uses to remove every child. onCreate stores a timestamp that onResume checks, and when
 * that check passes, refreshCurrentChild finds the child for currentTag and calls that child's own
 * load method.
 */
package app.analysis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import common.AnalysisTabBinding;
import net.gallatia.nzlotto.R;
import ui.AnalysisTabStrategy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AnalysisTabFragment extends Fragment {
   public static final String TAG = AnalysisTabFragment.class.getName();
   /**
    * The order matters: a tag's index here is the pager position used to build the child's
    * fragment tag in refreshCurrentChild, and TAB_TITLES is listed in the same order.
    */
   public static final String[] TAB_TAGS = new String[]{"HotCold", "OddEven", "Numbers", "Combinations"};
   public static final int[] TAB_TITLES = new int[]{net.gallatia.nzlotto.R.string.analysis_tab1, net.gallatia.nzlotto.R.string.analysis_tab2, net.gallatia.nzlotto.R.string.analysis_tab3, net.gallatia.nzlotto.R.string.analysis_tab4};
   public final boolean debug = AppGlobals.debugEnabled;
   public FragmentManager fragmentManager;
   public Context context;
   public AnalysisTabBinding binding;
   public LinearLayout rootLayout;
   /**
    * Stays null unless onAttach finds arguments with a "currentTag" entry; refreshCurrentChild
    * builds its lookup from this value.
    */
   public String currentTag;
   public PrefsManager loadTimer;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.debug) {
         Log.d(TAG, "onCreate");
      }

      // Slot 2 is the same slot that onResume() checks with appStartedOverMinutes(2); both calls must use the
      // same id.
      this.loadTimer = PrefsManager.getInstance();
      this.loadTimer.saveTimestamp(2);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      if (this.debug) {
         Log.d(TAG, "===================" + TAG + "===================");
      }

      BaseBundle args = this.getArguments();
      if (args != null) {
         this.currentTag = args.getString("currentTag");
         if (this.debug) {
            Log.d(TAG, "onAttach:mCurrentTag:" + this.currentTag);
         }
      }

      this.context = context;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (this.debug) {
         Log.d(TAG, "onCreateView");
      }

      View view = inflater.inflate(R.layout.fragment_analysis_tab, container, false);
      // missingId follows the lookups so the exception names the first view not found; if the tab
      // layout is found but the pager is not, the message names analysis_viewpager.
      int missingId = R.id.analysis_tab;
      TabLayout tabLayout = view.findViewById(R.id.analysis_tab);
      if (tabLayout != null) {
         missingId = R.id.analysis_viewpager;
         ViewPager2 pager = view.findViewById(R.id.analysis_viewpager);
         if (pager != null) {
            this.binding = new AnalysisTabBinding((LinearLayout)view, tabLayout, pager);
            this.rootLayout = (LinearLayout)view;
            return this.rootLayout;
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      if (this.debug) {
         Log.d(TAG, "onViewCreated");
      }

      this.fragmentManager = this.getChildFragmentManager();
      ViewPager2 pager = this.rootLayout.findViewById(R.id.analysis_viewpager);
      AnalysisPagerAdapter adapter = new AnalysisPagerAdapter(this);
      // Keeps one page on each side of the visible one alive as well as the visible page.
      pager.setOffscreenPageLimit(1);
      // The adapter has to be set before the TabLayoutMediator is attached below, because attach
      // throws when the pager has no adapter.
      pager.setAdapter(adapter);

      // Doubles an integer field of the pager's inner RecyclerView through reflection
      try {
         // Reaching the RecyclerView depends on private field names inside the libraries; if any
         // step fails, the exception is swallowed below, and the pager can be left without the
         // extra touch listener.
         Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
         recyclerViewField.setAccessible(true);
         RecyclerView recyclerView = (RecyclerView)recyclerViewField.get(pager);
         Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
         touchSlopField.setAccessible(true);
         Object value = touchSlopField.get(recyclerView);
         if (value != null) {
            int touchSlop = (Integer)value;
            touchSlopField.set(recyclerView, touchSlop * 2);
         }

         recyclerView.addOnItemTouchListener(new PagerTouchListener(this));
      } catch (Exception e) {
         ;
      }

      TabLayout tabLayout = this.rootLayout.findViewById(R.id.analysis_tab);
      // Child 0 of the TabLayout is cast to LinearLayout and treated as the strip that holds the
      // tab views.
      LinearLayout tabStrip = (LinearLayout)tabLayout.getChildAt(0);
      // Dividers are drawn only between tabs.
      tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
      GradientDrawable divider = new GradientDrawable();
      divider.setColor(ContextCompat.getColor(this.context, R.color.textColor));
      // A 1x1 drawable gives a divider one pixel wide, and the padding below insets it 5 pixels at
      // the top and bottom.
      divider.setSize(1, 1);
      tabStrip.setDividerDrawable(divider);
      tabStrip.setDividerPadding(5);
      (new TabLayoutMediator(tabLayout, pager, new AnalysisTabStrategy(this))).attach();
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
      tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      if (this.debug) {
         Log.d(TAG, "onDestroy");
      }

      // Drops the references taken in onViewCreated and onCreateView.
      if (this.fragmentManager != null) {
         this.fragmentManager = null;
      }

      if (this.rootLayout != null) {
         this.rootLayout = null;
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      if (this.debug) {
         Log.d(TAG, "onDestroyView");
      }

      // This uses the manager stored in onViewCreated(). If the view was never created, it is null and no
      // child fragments are handled.
      FragmentManager manager = this.fragmentManager;
      if (manager != null) {
         List<Fragment> children = manager.getFragments();
         if (!children.isEmpty()) {
            if (this.debug) {
               Log.d(TAG, "NOT childFragments.isEmpty");
            }

            // All children are removed in one transaction, and commitAllowingStateLoss lets this
            // run after the state has been saved, where a plain commit would throw.
            FragmentTransaction transaction = manager.beginTransaction();
            Iterator<Fragment> iterator = children.iterator();

            while(iterator.hasNext()) {
               Fragment child = iterator.next();
               if (this.debug) {
                  Log.d(TAG, "remove childFragments:" + child.toString());
               }

               transaction.remove(child);
            }

            transaction.commitAllowingStateLoss();
         }
      }

      if (this.binding != null) {
         this.binding = null;
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The timestamp is saved again before the refresh, so the next resume is measured from this
      // reload and does not trigger a reload every time.
      if (PrefsManager.appStartedOverMinutes(2)) {
         if (this.debug) {
            Log.d(TAG, "appStartedOverMinutes:loadData");
         }

         PrefsManager.saveTimestamp(2);
         this.refreshCurrentChild();
      }

   }

   // Reloads the data of the child fragment that belongs to the current tab
   public final void refreshCurrentChild() {
      // Pager children carry the tag "f" plus their position, so "OddEven" at index 1 gives "f1";
      // a currentTag missing from TAB_TAGS gives index -1 and the tag "f-1".
      String fragmentTag = "f" + Arrays.asList(TAB_TAGS).indexOf(this.currentTag);
      if (this.debug) {
         Log.d(TAG, "currentTag:" + fragmentTag);
      }

      Fragment child = this.getChildFragmentManager().findFragmentByTag(fragmentTag);
      // If no child has that tag, nothing reloads; otherwise each case's cast must match the
      // fragment type the adapter places at that position.
      if (child != null) {
         switch(this.currentTag) {
         case "HotCold":
            ((HotCoolFragment)child).loadData();
            break;
         case "Numbers":
            ((NumberAnalysisFragment)child).startDownload();
            break;
         case "OddEven":
            ((OddEvenFragment)child).fetchDraws();
            break;
         case "Combinations":
            ((AnalysisCombinationFragment)child).loadData();
            break;
         default:
            break;
         }

      }
   }
}

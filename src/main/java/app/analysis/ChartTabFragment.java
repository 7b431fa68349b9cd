/*
 * Hosts the chart pages in a ViewPager2 under a fixed-mode TabLayout. onViewCreated wires the
 * pager, doubles its touch slop, hands touches to TouchScrollListener, draws the tab dividers and
 * attaches the tab mediator and ChartTabSelectedListener, which keeps currentTag up to date.
 * currentTag, first read from the arguments, is what refreshCurrentTab uses to find the visible
 * ChartFragment. onResume calls it whenever prefs.appStartedOverMinutes(3) reports true,
 * restamping slot 3 each time. onDestroyView removes the child fragments.
 */
package app.analysis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.gallatia.nzlotto.R;

import tabs.ChartTabConfiguration;

public class ChartTabFragment extends Fragment {

    public static final String TAG = ChartTabFragment.class.getName();
    public static final boolean DEBUG = AppGlobals.debugEnabled;

    public static final String[] LOTTO_TYPES = new String[]{"10", "20", "40", "100"};

    /**
     * Order matters: a tag's index here becomes the number in the "f" fragment tag that
     * refreshCurrentTab looks up.
     */
    public static final String[] TAB_TAGS = new String[]{"10", "20", "40", "100"};

    public View rootView;
    public Context context;
    public FragmentManager childFragmentManager;
    /**
     * Tag of the selected tab, set from the arguments in onCreate and by ChartTabSelectedListener
     * on each selection; it may be null until either happens.
     */
    public String currentTag;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (DEBUG) {
            Log.d(TAG, "===================" + TAG + "===================");
        }
        if (DEBUG) {
            Log.d(TAG, "onAttach");
        }
        // Kept for onViewCreated, which needs it to resolve the divider color.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentTag is restored from the arguments under the key "currentTag" only when they are present.
        if (getArguments() != null) {
            currentTag = getArguments().getString("currentTag");
            if (DEBUG) {
                Log.d(TAG, "onCreate:mCurrentTag:" + currentTag);
            }
        }
        prefs = PrefsManager.getInstance();
        // Stamps slot 3 at creation, so the first onResume check is measured against this stamp.
        prefs.saveTimestamp(3);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreateView");
        }
        rootView = inflater.inflate(R.layout.fragment_chart_tab, container, false);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            Log.d(TAG, "onDestroy");
        }
        if (childFragmentManager != null) {
            childFragmentManager = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (DEBUG) {
            Log.d(TAG, "onDestroyView");
        }
        if (DEBUG) {
            Log.d(TAG, "clearAllChildFragments");
        }
        // childFragmentManager is only set in onViewCreated, so it is null if the view was never
        // created.
        if (childFragmentManager != null) {
            List<Fragment> fragmentList = childFragmentManager.getFragments();
            if (!fragmentList.isEmpty()) {
                if (DEBUG) {
                    Log.d(TAG, "NOT childFragments.isEmpty");
                }
                FragmentTransaction fragTransaction = childFragmentManager.beginTransaction();
                for (Fragment childFragment: fragmentList) {
                    if (DEBUG) {
                        Log.d(TAG, "remove childFragments:" + childFragment.toString());
                    }
                    fragTransaction.remove(childFragment);
                }
                // commitAllowingStateLoss lets the removal go through even after state has been
                // saved, where a plain commit would throw.
                fragTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (DEBUG) {
            Log.d(TAG, "onDetach");
        }
    }

    /**
     * Assigned in onCreate; onResume depends on it, and the fragment lifecycle runs onCreate
     * first.
     */
    public PrefsManager prefs;

    @Override
    public final void onResume() {
        super.onResume();

        // Check should loadData
        if (prefs.appStartedOverMinutes(3)) {
            if (DEBUG) Log.d(TAG, "appStartedOverMinutes:loadData");
            prefs.saveTimestamp(3);
            refreshCurrentTab();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onViewCreated");
        }
        childFragmentManager = getChildFragmentManager();

        ViewPager2 tabPager = rootView.findViewById(R.id.stat_viewpager);
        ChartPagerAdapter pagerAdapter = new ChartPagerAdapter(this);
        // Keeps one page on each side of the visible one created.
        tabPager.setOffscreenPageLimit(1);
        tabPager.setAdapter(pagerAdapter);

        // Reach the pager's inner RecyclerView through reflection
        try {
            // ViewPager2 keeps its RecyclerView private, so both it and RecyclerView's touch slop
            // are reached by field name.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(tabPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);

            Object value = touchSlopField.get(recyclerView);
            int touchSlop;
            if (value != null) {
                touchSlop = (int) value;
                // Doubles the int held in "mTouchSlop"; for example, 8 becomes 16.
                touchSlopField.set(recyclerView, touchSlop * 2);
            }

            // If any reflective step throws, the stock slop stays and this listener is never
            // added.
            recyclerView.addOnItemTouchListener(new TouchScrollListener());
        } catch (Exception exception) {
        }

        TabLayout tabLayout = rootView.findViewById(R.id.stat_tab);
        // Assumes the TabLayout's first child is the LinearLayout that holds the tab views.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.textColor));
        // LinearLayout draws the divider at its 1 px width, spanning the strip's height less 5 px
        // of padding at each end.
        divider.setSize(1, 1);
        tabStrip.setDividerDrawable(divider);
        tabStrip.setDividerPadding(5);

        new TabLayoutMediator(tabLayout, tabPager,
                new ChartTabConfiguration(this)).attach();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Each selection updates currentTag and AppGlobals.savedTag through this listener.
        tabLayout.addOnTabSelectedListener(new ChartTabSelectedListener(this));
    }

    public final void refreshCurrentTab() {
        // For example, currentTag "40" sits at index 2 and gives "f2"; a null or unknown tag
        // yields "f-1".
        String fragmentTag = "f" + Arrays.asList(TAB_TAGS).indexOf(this.currentTag);
        if (DEBUG) Log.d(TAG, "currentTag:" + fragmentTag);
        ChartFragment currentFragment =
                (ChartFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
        // With no fragment under that tag, nothing is reloaded.
        if (currentFragment != null) {
            currentFragment.loadChart();
        }
    }

}

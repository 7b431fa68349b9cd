package app.analysis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.n_2;
import androidx.fragment.app.y;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.gallatia.nzlotto.R;

import tabs.ChartTabConfiguration;

/**
 * Hosts the chart pages in a ViewPager2 with a TabLayout, and reloads the current page after 30
 * minutes.
 */
public class ChartTabFragment extends n_2 {

    public static final String TAG = ChartTabFragment.class.getName();
    public static final boolean DEBUG = AppGlobals.debugEnabled;

    public static final String[] LOTTO_TYPES = new String[]{"10", "20", "40", "100"};

    /**
     * Order matters: a tag's index is its page position, so "40" maps to child fragment "f2".
     */
    public static final String[] TAB_TAGS = new String[]{"10", "20", "40", "100"};

    public View rootView;
    public Context context;
    public y childFragmentManager;
    public String currentTag;

    @Override
    public final void A(Context context) {
        super.A(context);
        if (DEBUG) {
            Log.d(TAG, "===================" + TAG + "===================");
        }
        if (DEBUG) {
            Log.d(TAG, "onAttach");
        }
        this.context = context;
    }

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        // currentTag is restored from v under the key "currentTag" only when v is present.
        if (v != null) {
            currentTag = v.getString("currentTag");
            if (DEBUG) {
                Log.d(TAG, "onCreate:mCurrentTag:" + currentTag);
            }
        }
        prefs = AdPolicy.getInstance();
        prefs.saveTimestamp(3);
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreateView");
        }
        rootView = inflater.inflate(R.layout.fragment_chart_tab, container, false);

        return rootView;
    }

    @Override
    public final void D() {
        T = true;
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
    public final void E() {
        T = true;
        if (DEBUG) {
            Log.d(TAG, "onDestroyView");
        }
        if (DEBUG) {
            Log.d(TAG, "clearAllChildFragments");
        }
        if (childFragmentManager != null) {
            // All children are removed in one transaction; an empty list creates no transaction.
            List<n_2> fragmentList = childFragmentManager.c.i();
            if (!fragmentList.isEmpty()) {
                if (DEBUG) {
                    Log.d(TAG, "NOT childFragments.isEmpty");
                }
                androidx.fragment.app.a_2 fragTransaction = new androidx.fragment.app.a_2(childFragmentManager);
                for (n_2 childFragment: fragmentList) {
                    if (DEBUG) {
                        Log.d(TAG, "remove childFragments:" + childFragment.toString());
                    }
                    fragTransaction.j(childFragment);
                }
                fragTransaction.e(true);
            }
        }
    }

    @Override
    public final void F() {
        T = true;
        if (DEBUG) {
            Log.d(TAG, "onDetach");
        }
    }

    public AdPolicy prefs;

    @Override
    public final void I() {
        T = true;

        // Check should loadData
        if (prefs.appStartedOverMinutes(3)) {
            if (DEBUG) Log.d(TAG, "appStartedOverMinutes:loadData");
            // Re-stamps before refreshing, so the next reload needs a further full window.
            prefs.saveTimestamp(3);
            refreshCurrentTab();
        }
    }

    @Override
    public final void M(Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onViewCreated");
        }
        childFragmentManager = o();

        ViewPager2 tabPager = rootView.findViewById(R.id.stat_viewpager);
        ChartPagerAdapter pagerAdapter = new ChartPagerAdapter(this);
        // Keeps one page on each side of the current one.
        tabPager.setOffscreenPageLimit(1);
        tabPager.setAdapter(pagerAdapter);

        // Reach the pager's inner RecyclerView through reflection
        try {
            // If either field is missing or not readable, the catch skips the rest, and the pager
            // keeps its default touch handling with no TouchScrollListener.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("z");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(tabPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("l0");
            touchSlopField.setAccessible(true);

            Object value = touchSlopField.get(recyclerView);
            int touchSlop;
            if (value != null) {
                touchSlop = (int) value;
                // Doubles the int held in "l0"; for example, 8 becomes 16.
                touchSlopField.set(recyclerView, touchSlop * 2);
            }

            TouchScrollListener listener = new TouchScrollListener();
            recyclerView.E.add(listener);
        } catch (Exception exception) {
        }

        TabLayout tabLayout = rootView.findViewById(R.id.stat_tab);
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(a0.a_2.b(context, R.color.textColor));
        // A 1x1 drawable in textColor, drawn between tabs with padding 5.
        drawable.setSize(1, 1);
        linearLayout.setDividerDrawable(drawable);
        linearLayout.setDividerPadding(5);

        new com.google.android.material.tabs.d_2(tabLayout, tabPager,
                new ChartTabConfiguration(this)).a();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Keeps AppGlobals.savedTag in step with the selected tab.
        tabLayout.a(new ChartTabSelectedListener(this));
    }

    public final void refreshCurrentTab() {
        // indexOf gives the page position; for example, "100" gives "f3". A null or unknown tag
        // gives "f-1", no fragment is found, and nothing reloads.
        String currentTag = "f" + Arrays.asList(TAB_TAGS).indexOf(this.currentTag);
        if (DEBUG) c0.l_2.e("currentTag:", currentTag, TAG);
        ChartFragment currentFragment =
                (ChartFragment) o().E(currentTag);
        if (currentFragment != null) {
            currentFragment.loadChart();
        }
    }

}

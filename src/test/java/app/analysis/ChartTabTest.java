/*
 * Robolectric tests for the chart tab, a ViewPager2 of four range pages (10, 20, 40 and 100), each
 * showing a Picasso-loaded chart in a TouchImageView. The static helpers work in a fixed order:
 * chart() opens the tab and turns to a page, shown() waits for the image to arrive, and
 * requested() reads Picasso's captured log to tell which chart file was fetched. drag() builds
 * real touch sequences so that zoom, swipe and pull-to-refresh go through the same view hierarchy
 * a finger would. The tests cover fit-to-width zoom limits, swipe versus pan, language fallback on
 * refresh, and reloads on resume and from the menu.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;

import java.time.Duration;

import net.gallatia.nzlotto.AppTestBase;
import net.gallatia.nzlotto.MainActivity;
import net.gallatia.nzlotto.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ChartTabTest extends AppTestBase {

    /** Picasso's log names each chart requested. */
    @Before
    public void picassoLog() {
        // Turning logging on makes Picasso log every request under the tag "Picasso", which
        // ShadowLog keeps for requested() to search; without it requested() would always be false.
        Picasso.get().setLoggingEnabled(true);
    }

    /** Selects chart page position (tabs 10, 20, 40, 100) and waits until its image has a drawable. */
    static ChartFragment chart(MainActivity activity, int position) {
        // Tab index 3 of the main pager holds the chart tab; setCurrentItem with smoothScroll
        // false jumps straight to the page, so no scroll animation has to be idled.
        ChartTabFragment charts = (ChartTabFragment) showTab(activity, 3);
        ((ViewPager2) charts.getView().findViewById(R.id.stat_viewpager)).setCurrentItem(position, false);
        // The page fragment only exists once the pager's adapter has created it, under the tag "f"
        // plus its position, so the lookup is polled rather than done once.
        waitFor(() -> charts.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        ChartFragment chart = (ChartFragment) charts.getChildFragmentManager().findFragmentByTag("f" + position);
        shown(chart);
        return chart;
    }

    /** Waits until the chart's image has a drawable; Picasso's dispatcher hands a decoded chart over after a delay. */
    static void shown(ChartFragment chart) {
        // binding is null until the fragment's view exists, and the drawable stays null until
        // Picasso delivers, so both are checked before the test reads either.
        waitFor(() -> chart.binding != null && chart.binding.imgStatChart.getDrawable() != null);
    }

    static boolean requested(String file) {
        // Matches any logged message that contains the chart's path, so a file name such as
        // "chart10_EN.png" counts as requested once Picasso has logged any step for it.
        return ShadowLog.getLogsForTag("Picasso").stream().anyMatch(l -> l.msg.contains("/android/nzlotto/xml/" + file));
    }

    /** Drags a finger across view from and to the given fractions of its size, through the window as a user would. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        // Touch coordinates are dispatched to the root view, so the target's offset in the window
        // is added to each fraction of its size.
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // Twelve events: DOWN at i = 0, MOVEs for i = 1..10, and UP at i = 11; for a drag from 0.8
        // to 0.2 on a 100 px wide view, x steps by 6 px from 80 to 20.
        for (int i = 0; i <= 11; i++) {
            // Capping i at 10 makes the UP event land on the end point, the same place as the last
            // MOVE, so no extra distance is added on release.
            float f = Math.min(i, 10) / 10f;
            float x = at[0] + view.getWidth() * (x0 + (x1 - x0) * f), y = at[1] + view.getHeight() * (y0 + (y1 - y0) * f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time, so the gesture detectors see one continuous
            // gesture, not separate taps.
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            // Ten idle milliseconds between events give the moves a real velocity and let posted
            // callbacks run mid-gesture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Two seconds covers any fling, page settle or refresh animation started by the release,
        // so callers can assert on the settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void eachRangeTabLoadsItsChartFittedToTheWidthAndZoomableToThreeTimes() {
        MainActivity activity = launch(true).get();
        String[] tabs = {"10", "20", "40", "100"};
        for (int p = 0; p < 4; p++) {
            ChartFragment chart = chart(activity, p);
            TouchImageView image = chart.binding.imgStatChart;
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // The English file is asserted because the launch leaves no language preference other
            // than the default, one file per range tab.
            assertTrue(requested("chart" + tabs[p] + "_EN.png"));
            assertEquals(1200, bitmap.getWidth());
            // The chart bitmap is 1200 px wide, so for a 600 px chartWidth the fit is 0.5: minimum
            // and starting zoom both equal it, and the image fills the width exactly.
            float fit = chart.chartWidth / 1200f;
            assertEquals(fit, image.getMinZoom(), 0f);
            assertEquals(fit, image.getCurrentZoom(), 0f);
            assertEquals(3f, image.getMaxZoom(), 0f);
            // The progress bar must be hidden once the image has loaded.
            assertEquals(View.INVISIBLE, chart.binding.progressBar.getVisibility());
        }
    }

    @Test
    public void atMinimumZoomASwipeChangesTheTabAndZoomedInItPans() {
        MainActivity activity = launch(true).get();
        ChartFragment chart = chart(activity, 0);
        ViewPager2 pager = chart.getView().getRootView().findViewById(R.id.stat_viewpager);
        TouchImageView image = chart.binding.imgStatChart;
        // Zooming in to 2x gives the image room to pan, so the right-to-left drag below should
        // move the picture, not the pager.
        image.setZoom(2f);
        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        drag(image, 0.8f, 0.5f, 0.2f, 0.5f);
        image.getImageMatrix().getValues(after);
        // The inner pager stays on page 0 while zoomed, and the image's horizontal translation
        // drops, showing the drag moved the picture left.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(after[Matrix.MTRANS_X] < before[Matrix.MTRANS_X]);
        // Back at minimum zoom the image has nothing to pan, so the same drag must reach the pager
        // and turn to the next range.
        image.setZoom(image.getMinZoom());
        drag(image, 0.8f, 0.5f, 0.2f, 0.5f);
        assertEquals(1, pager.getCurrentItem());
        // The outer tab pager still shows tab 3 and accepts input again after the inner swipe
        // ends, so the two pagers don't fight over the gesture.
        assertEquals(3, AppGlobals.tabPager.getCurrentItem());
        assertTrue(AppGlobals.tabPager.isUserInputEnabled());
    }

    @Test
    public void pullToRefreshReloadsTheChartOfTheChosenLanguageOrTheEnglishOne() throws Exception {
        // The preference is written before launch so the fragment reads the Traditional Chinese
        // choice on its first load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LANG_SELECTED", "zh_TW").commit();
        MainActivity activity = launch(true).get();
        ChartFragment chart = chart(activity, 0);
        assertTrue(requested("chart10_TW.png"));
        // Only the language's own chart is fetched on first load, not the English one as well.
        assertFalse(requested("chart10_EN.png"));
        // what the app stores for a Japanese choice, a language without charts of its own
        chart.app.prefs.edit().putString("lang", "jp").commit();
        // Clearing the drawable lets shown() below wait for the reloaded chart, not return at once
        // on the old one.
        chart.binding.imgStatChart.setImageDrawable(null);
        // A top-to-bottom drag over the refresh layout starts its spinner the way a finger pull
        // does.
        drag(chart.binding.refreshLayout, 0.5f, 0.1f, 0.5f, 0.9f);
        assertTrue(chart.binding.refreshLayout.isRefreshing());
        // The pull ends in the spinner's animation calling the layout's listener; nothing draws frames here.
        LatestFragmentTest.pull(chart.binding.refreshLayout);
        shown(chart);
        // For the "jp" value the English chart is requested, the fallback for a language with no
        // charts.
        assertTrue(requested("chart10_EN.png"));
    }

    @Test
    public void resumeAfterTheIntervalAndTheMenuRefreshReloadTheCurrentChart() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        ChartFragment first = chart(activity, 0);
        BitmapLoadCallback target = first.chartTarget;
        // A pause and resume soon after loading must not start a new load: the fragment keeps the
        // same chart target object.
        controller.pause().resume();
        assertSame(target, first.chartTarget);
        // Setting CHART_LV_TP to 0 makes the stored load time look ancient, so the next resume is
        // past the reload interval.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("CHART_LV_TP", 0).commit();
        // The drawable is cleared so that shown() can only pass once the resume has really
        // reloaded the chart.
        first.binding.imgStatChart.setImageDrawable(null);
        controller.pause().resume();
        shown(first);
        ChartFragment last = chart(activity, 3);
        last.binding.imgStatChart.setImageDrawable(null);
        // The toolbar refresh item reloads the page now on screen, here the last range page, whose
        // cleared image must fill again.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        shown(last);
    }
}

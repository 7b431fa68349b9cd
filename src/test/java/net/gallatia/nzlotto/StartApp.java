/*
 * Walks the running app tab by tab under Robolectric with native graphics, and also through each
 * sub-page of the analysis and chart pages' ViewPager2. For each page, show pumps the main looper
 * in real time until hasData finds no shown spinner, empty table or empty chart, or until 20
 * seconds pass. It then prints what collect gathers and draws the window to a PNG. Both tree walks
 * skip views that are not shown.
 */
package net.gallatia.nzlotto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.analysis.AnalysisTabFragment;
import app.analysis.ChartTabFragment;

/**
 * Starts the app as a user would (not a test; run it with the README's command): launches
 * MainActivity, goes through every tab and sub-tab once its data is shown, prints the tab's texts
 * and writes a screenshot of the window to target/screens/TAB.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch(true).get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Spaces are dropped because the name becomes the file name: a tab reading "A B"
            // writes AB.png.
            String name = tabs.getTabAt(i).getText().toString().replace(" ", "");
            Fragment page = showTab(activity, i);
            // Only these two fragment types have sub-pages; any other page gets null and is shown
            // whole.
            String[] subTabs = page instanceof AnalysisTabFragment ? AnalysisTabFragment.TAB_TAGS
                    : page instanceof ChartTabFragment ? ChartTabFragment.TAB_TAGS : null;
            if (subTabs == null) {
                show(activity, name, page);
                continue;
            }
            ViewPager2 pager = page.getView().findViewById(page instanceof AnalysisTabFragment ? R.id.analysis_viewpager : R.id.stat_viewpager);
            for (int j = 0; j < subTabs.length; j++) {
                // FragmentStateAdapter tags each page fragment "f" plus its item id, which equals
                // the position unless the adapter overrides getItemId, so sub-page 2 is found as
                // "f2".
                String tag = "f" + j;
                pager.setCurrentItem(j, false);
                // The sub-page fragment and its view appear only after the pager lays out the new
                // item, so show must not run before both exist.
                waitFor(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null
                        && page.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
                show(activity, name + "-" + subTabs[j], page.getChildFragmentManager().findFragmentByTag(tag));
            }
        }
    }

    /** Waits until the page has its data, then prints its texts and writes its screenshot. */
    static void show(MainActivity activity, String name, Fragment page) throws Exception {
        View root = page.getView();
        // the main looper runs with its clock following real time (Picasso delivers after a delay)
        long end = System.currentTimeMillis() + 20000;
        // Each turn moves the looper clock 50 ms and runs what is due, while the sleep lets
        // background loading progress in real time.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (!hasData(root) && System.currentTimeMillis() < end);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Joins at most 60 texts: with 75 texts, the first 60 are printed followed by " | ...".
        System.out.println("== " + name + (hasData(root) ? "" : " (no data after 20 s)") + ": "
                + String.join(" | ", texts.subList(0, Math.min(60, texts.size()))) + (texts.size() > 60 ? " | ..." : ""));
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** True once no progress bar is shown and every shown table and image has content. */
    static boolean hasData(View view) {
        // A hidden view counts as ready, so a gone spinner or an off-screen table never holds up
        // the wait.
        if (!view.isShown()) {
            return true;
        }
        // Any shown spinner, table without rows or chart without a drawable means loading is not
        // done; the cast assumes the imgStatChart view is an ImageView.
        if (view.getId() == R.id.progressBar
                || view instanceof TableLayout && ((TableLayout) view).getChildCount() == 0
                || view.getId() == R.id.imgStatChart && ((ImageView) view).getDrawable() == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!hasData(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Appends, depth-first in child order, the text of each shown TextView and a size marker for
     * each shown chart; hidden subtrees are skipped whole.
     */
    static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            // Runs of whitespace, newlines included, become one space, so "12\n 34" is stored as
            // "12 34".
            texts.add(((TextView) view).getText().toString().trim().replaceAll("\\s+", " "));
        }
        if (view.getId() == R.id.imgStatChart && ((ImageView) view).getDrawable() != null) {
            Drawable chart = ((ImageView) view).getDrawable();
            // Gives, for example, "[chart 720x480]"; a drawable without an intrinsic size, such as
            // a ColorDrawable, gives -1.
            texts.add("[chart " + chart.getIntrinsicWidth() + "x" + chart.getIntrinsicHeight() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Robolectric tests that drive MainActivity's Analysis tab page by page and compare each page's
 * tables with the feeds the app downloads, read back through the URL stack. page switches the
 * inner pager and waits until a page is filled, feed pulls element texts out of a feed, and at,
 * text and color read views by child path. serve installs a response cache that answers one file
 * with a chosen body, and load calls each page's own reload method. A test that uses serve must
 * clear it afterwards, because the default cache is global.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;


import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gallatia.nzlotto.AppTestBase;
import net.gallatia.nzlotto.MainActivity;
import net.gallatia.nzlotto.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AnalysisTabTest extends AppTestBase {

    /** Shows Analysis (main tab 2), then its sub-tab at position, once ready holds for that page. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, int position, Predicate<T> ready) {
        AnalysisTabFragment tab = (AnalysisTabFragment) showTab(activity, 2);
        ((ViewPager2) tab.getView().findViewById(R.id.analysis_viewpager)).setCurrentItem(position, false);
        // Switching without smooth scroll changes the page at once. The page is looked up under
        // "f" plus the position, the tag ViewPager2's fragment adapter gives it, and appears there
        // only after it is created and its view exists.
        waitFor(() -> {
            T child = (T) tab.getChildFragmentManager().findFragmentByTag("f" + position);
            return child != null && child.getView() != null && ready.test(child);
        });
        // Looked up again after the wait, because the lambda can't assign a local variable.
        return (T) tab.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** The texts of every element named name in a feed the server stand-in serves. */
    static List<String> feed(String file, String name) throws Exception {
        String xml;
        // Reads through URL.openStream, so a ResponseCache installed by serve answers this read as
        // well.
        try (InputStream in = new URL("https://apps.example/android/nzlotto/xml/" + file).openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> values = new ArrayList<>();
        // The non-greedy group takes each element separately: "<open>3</open><open>5</open>" gives
        // [3, 5]. The dot doesn't match line ends, so text spanning lines is missed, and name goes
        // into the pattern unescaped.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        while (m.find()) values.add(m.group(1));
        return values;
    }

    /** The view at the given child indexes under v. */
    static View at(View v, int... path) {
        // Each index picks a child of the previous view. For example, at(table, 1, 2, 0) is the
        // first child of the third cell in the second row, so every step but the last must be a
        // ViewGroup.
        for (int i : path) v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static int color(View v) {
        // 0 stands for no background; any other background is cast to ColorDrawable.
        return v.getBackground() == null ? 0 : ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void hotColdShowsFortyBallsWithCountsHotMarksBordersAndAverages() throws Exception {
        MainActivity activity = launch(true).get();
        HotCoolFragment hot = page(activity, 0, f -> f.binding.statTable.getChildCount() > 0);
        List<String> open = feed("hotcool_100.xml", "open"), unopen = feed("hotcool_100.xml", "unopen");
        List<String> hotOpen = feed("hotcool_100.xml", "hotopen"), hotUnopen = feed("hotcool_100.xml", "hotunopen");
        TableLayout table = hot.binding.statTable;
        // Forty balls at seven per line make six lines, each a label row followed by a value row,
        // hence twelve rows.
        assertEquals(12, table.getChildCount());
        int sumOpen = 0, sumUnopen = 0;
        for (int i = 0; i < 40; i++) {
            // Ball i lies in row i / 7 * 2, column i % 7. For example, ball 37 gives row 10,
            // column 2; the last line holds balls 35 to 39, hence only 5 cells.
            int row = i / 7 * 2;
            assertEquals(i < 35 ? 7 : 5, ((ViewGroup) at(table, row)).getChildCount());
            // Each value cell holds two views: child 0 shows times drawn and child 1 shows draws
            // since last drawn.
            View o = at(table, row + 1, i % 7, 0), u = at(table, row + 1, i % 7, 1);
            assertEquals(open.get(i), text(o));
            assertEquals(unopen.get(i), text(u));
            assertEquals(hotOpen.get(i).equals("Yes") ? hot.redColor : 0, color(o));
            assertEquals(hotUnopen.get(i).equals("Yes") ? hot.blueColor : 0, color(u));
            // The border goes on the label-row cell, and only for a ball with zero draws since it
            // was last drawn.
            assertEquals(unopen.get(i).equals("0"), at(table, row, i % 7).getBackground() == hot.borderDrawable);
            sumOpen += Integer.parseInt(open.get(i));
            sumUnopen += Integer.parseInt(unopen.get(i));
        }
        // Integer division, as the page shows it: a sum of 403 is shown as 10.
        assertEquals("Average times drawn: " + sumOpen / 40, text(hot.binding.tvAvgOpen));
        assertEquals("Average draws since last drawn: " + sumUnopen / 40, text(hot.binding.tvAvgUnopen));
    }

    @Test
    public void oddEvenShowsABlockPerSplitWithItsStatsAndTheLatestColoured() throws Exception {
        MainActivity activity = launch(true).get();
        OddEvenFragment oe = page(activity, 1, f -> f.binding.oddevenTable.getChildCount() > 0);
        List<String> last = feed("oddeven_100.xml", "lastoccur"), prop = feed("oddeven_100.xml", "stat_prop");
        List<String> expected = feed("oddeven_100.xml", "stat_draws"), actual = feed("oddeven_100.xml", "actual_draws");
        TableLayout table = oe.binding.oddevenTable;
        // Seven splits, each a block of five rows: the balls row, then four label/value rows.
        assertEquals(7 * 5, table.getChildCount());
        String[] labels = {"Probability", "Expected draws", "Actual draws", "Draws since last seen"};
        for (int k = 0; k < 7; k++) {
            ViewGroup balls = (ViewGroup) at(table, k * 5);
            assertEquals(6, balls.getChildCount());
            // A split whose lastoccur is 0 gets the current ball colour; every other split is
            // grey.
            assertEquals(last.get(k).equals("0") ? oe.curBallColor : oe.analysisGrey, color(balls));
            // A lastoccur of -1 is shown as Never; every other value is shown unchanged.
            String[] shown = {prop.get(k), expected.get(k), actual.get(k), last.get(k).equals("-1") ? "Never" : last.get(k)};
            for (int r = 0; r < 4; r++) {
                assertEquals(labels[r], text(at(table, k * 5 + 1 + r, 0)));
                assertEquals(shown[r], text(at(table, k * 5 + 1 + r, 1)));
            }
        }
        // Makes sure the feed has a split with lastoccur 0, so the coloured branch was checked at
        // least once.
        assertTrue(last.contains("0"));
    }

    @Test
    public void numbersGroupsBallsByDecadeWithCountsMarksAndZoneTotals() throws Exception {
        MainActivity activity = launch(true).get();
        NumberAnalysisFragment num = page(activity, 2, f -> f.binding.range4Table.getChildCount() > 0);
        List<String> open = feed("hotcool_100.xml", "open"), hot = feed("hotcool_100.xml", "hotopen");
        List<String> cool = feed("hotcool_100.xml", "coolopen"), latest = feed("hotcool_100.xml", "coolunopen");
        // Four tables of ten balls each, where ball i = g * 10 + b.
        TableLayout[] tables = {num.binding.range1Table, num.binding.range2Table, num.binding.range3Table, num.binding.range4Table};
        for (int g = 0; g < 4; g++) {
            int total = 0;
            for (int b = 0; b < 10; b++) {
                int i = g * 10 + b;
                // Row 0 is the header, so ball b sits in row 1 + b / 5, cell b % 5; b = 7 gives
                // row 2, cell 2. Each cell holds the ball first and its count block second.
                View ball = at(tables[g], 1 + b / 5, b % 5, 0), count = at(tables[g], 1 + b / 5, b % 5, 1);
                assertEquals(open.get(i), text(at(count, 0)));
                // When both coolopen and hotopen are Yes, blue is expected, because coolopen is
                // checked first.
                assertEquals(cool.get(i).equals("Yes") ? num.blueColor : hot.get(i).equals("Yes") ? num.redColor : 0, color(count));
                // The round border is expected exactly where coolunopen is Yes.
                assertEquals(latest.get(i).equals("Yes"), ball.getBackground() == num.roundBorderDrawable);
                total += Integer.parseInt(open.get(i));
            }
            // The header row's first child holds the label at index 0, the caption at 4 and the
            // summed count of the ten balls at 5.
            assertEquals("Range", text(at(tables[g], 0, 0, 0)));
            assertEquals("Total draws:", text(at(tables[g], 0, 0, 4)));
            assertEquals(String.valueOf(total), text(at(tables[g], 0, 0, 5)));
        }
    }

    @Test
    public void combinationsListPairsUnderEachFrequencyWithTheLatestDrawsMarked() throws Exception {
        MainActivity activity = launch(true).get();
        AnalysisCombinationFragment comb = page(activity, 3, f -> f.binding.combinationTable.getChildCount() > 0);
        List<String> freq = feed("comb2.xml", "freq"), pairs = feed("comb2.xml", "pairs"), cur = feed("comb2.xml", "curDraw");
        TableLayout table = comb.binding.combinationTable;
        // One header row plus one row per frequency.
        assertEquals(freq.size() + 1, table.getChildCount());
        assertEquals("Top " + freq.size() + " number pairs", text(comb.binding.lblCombinationTitle));
        // getDrawable returns a new Drawable on each call, so backgrounds are matched by their
        // shared ConstantState rather than by identity.
        Drawable.ConstantState filled = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.round_border_filled, null).getConstantState();
        for (int r = 0; r < freq.size(); r++) {
            assertEquals(freq.get(r), text(at(table, r + 1, 0)));
            // pairs and curDraw are "#"-separated lists matched by position.
            String[] p = pairs.get(r).split("#"), c = cur.get(r).split("#");
            // Three pairs per line, rounded up: 7 pairs give (7 + 2) / 3 = 3 lines.
            assertEquals((p.length + 2) / 3, ((ViewGroup) at(table, r + 1, 1)).getChildCount());
            for (int j = 0; j < p.length; j++) {
                // Pair j sits in line j / 3, slot j % 3, and holds its two balls.
                View pair = at(table, r + 1, 1, j / 3, j % 3);
                assertEquals(2, ((ViewGroup) pair).getChildCount());
                assertEquals(c[j].equals("1"), pair.getBackground().getConstantState() == filled);
            }
        }
        // Makes sure the feed marks at least one pair with 1, so the filled background was
        // checked.
        assertTrue(String.join("#", cur).contains("1"));
    }

    @Test
    public void resumeAfterTheIntervalAndTheMenuRefreshReloadTheCurrentPage() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        HotCoolFragment hot = page(activity, 0, f -> f.binding.statTable.getChildCount() > 0);
        // Kept so the test can show that a resume inside the interval starts no new download.
        Thread download = hot.downloadThread;
        controller.pause().resume();
        assertSame(download, hot.downloadThread);
        // Emptied so that only a fresh load can bring the twelve rows back.
        hot.binding.statTable.removeAllViews();
        // Setting ANALYSIS_LV_TP to 0 makes the next resume count as past the interval; commit
        // writes the value synchronously, before the resume reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("ANALYSIS_LV_TP", 0).commit();
        controller.pause().resume();
        waitFor(() -> hot.binding.statTable.getChildCount() == 12);
        NumberAnalysisFragment num = page(activity, 2, f -> f.binding.range1Table.getChildCount() > 0);
        // Emptied so that the menu refresh must reload the page now shown, position 2, and not
        // only the first page.
        num.binding.range1Table.removeAllViews();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(() -> num.binding.range1Table.getChildCount() > 0);
    }

    @Test
    public void withoutNetworkEachPageShowsTheErrorDialog() {
        MainActivity activity = launch(false).get();
        List<Fragment> pages = new ArrayList<>();
        // With an always-true check, page only waits for each view. All four pages and the first
        // chart page are collected before any dialog is raised.
        for (int p = 0; p < 4; p++) pages.add(page(activity, p, f -> true));
        pages.add(((ChartTabFragment) showTab(activity, 3)).getChildFragmentManager().findFragmentByTag("f0"));
        for (Fragment page : pages) {
            // Each reload without network must raise a modal Error dialog. Its negative button
            // closes it, and the wait stops the next page from reading the same dialog.
            load(page);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Error", shadowOf(dialog).getTitle().toString());
            assertEquals(activity.getString(R.string.err_no_internet), shadowOf(dialog).getMessage().toString());
            // Not cancelable, so back presses and outside taps can't dismiss it.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            waitFor(() -> !dialog.isShowing());
        }
    }

    /** Answers the app's requests for file with body, as the server would, until called with null. */
    static void serve(String file, String body) {
        // ResponseCache.setDefault sets the default for the whole JVM. URLConnection consults it
        // before using the network, so a match here answers without a connection, and null removes
        // it.
        ResponseCache.setDefault(file == null ? null : new ResponseCache() {
            @Override public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                // Only paths ending in file are answered; every other request gets null and goes
                // out as usual.
                return !uri.getPath().endsWith(file) ? null : new SecureCacheResponse() {
                    @Override public Map<String, List<String>> getHeaders() {
                        // The null header key carries the status line, so the connection reads a
                        // 200 response.
                        return Collections.singletonMap(null, List.of("HTTP/1.1 200 OK"));
                    }
                    // A new stream on every call, so each request reads the whole body.
                    @Override public InputStream getBody() { return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)); }
                    @Override public String getCipherSuite() { return null; }
                    @Override public List<Certificate> getLocalCertificateChain() { return null; }
                    @Override public List<Certificate> getServerCertificateChain() { return null; }
                    @Override public Principal getPeerPrincipal() { return null; }
                    @Override public Principal getLocalPrincipal() { return null; }
                };
            }
            // Nothing is ever stored, so only the canned answer above is served.
            @Override public CacheRequest put(URI uri, URLConnection connection) { return null; }
        });
    }

    @Test
    public void anEmptyOrFailingFeedKeepsThePageAndSaysThereIsNoData() {
        MainActivity activity = launch(true).get();
        List<String> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {
                // Treats every child added to the content view as a snackbar and records its text.
                shown.add(text(child.findViewById(com.google.android.material.R.id.snackbar_text)));
            }
            @Override public void onChildViewRemoved(View parent, View child) {}
        });
        // Feeds by page position: page 2 reads the same hotcool feed as page 0, and range1Table
        // stands for its four tables.
        String[] feeds = {"hotcool_100.xml", "oddeven_100.xml", "hotcool_100.xml", "comb2.xml"};
        int[] tables = {R.id.statTable, R.id.oddevenTable, R.id.range1Table, R.id.combinationTable};
        for (int p = 0; p < 4; p++) {
            int id = tables[p];
            Fragment page = page(activity, p, (Fragment f) -> ((ViewGroup) f.getView().findViewById(id)).getChildCount() > 0);
            ViewGroup table = page.getView().findViewById(id);
            // Row count of the filled table, which must survive both bad bodies.
            int rows = table.getChildCount();
            // An empty feed and a body that isn't XML must both end the same way.
            for (String body : new String[] {"<Feed/>", "not a feed"}) {
                shown.clear();
                serve(feeds[p], body);
                try {
                    load(page);
                    // Waits for the first snackbar instead of a fixed time.
                    waitFor(() -> !shown.isEmpty());
                } finally {
                    // Cleared even when waitFor fails, so the canned answer can't leak into later
                    // loads or tests.
                    serve(null, null);
                }
                // The first snackbar is the no-data message, the table keeps its rows, and the
                // progress bar is hidden again.
                assertEquals(activity.getString(R.string.msg_no_data_found), shown.get(0));
                assertEquals(rows, table.getChildCount());
                assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.progressBar).getVisibility());
            }
        }
    }

    /** Reloads a page the way its refresh does. */
    static void load(Fragment page) {
        // Each page type has its own reload method; a Fragment of any other type is left alone.
        if (page instanceof HotCoolFragment) ((HotCoolFragment) page).loadData();
        if (page instanceof OddEvenFragment) ((OddEvenFragment) page).fetchDraws();
        if (page instanceof NumberAnalysisFragment) ((NumberAnalysisFragment) page).startDownload();
        if (page instanceof AnalysisCombinationFragment) ((AnalysisCombinationFragment) page).loadData();
        if (page instanceof ChartFragment) ((ChartFragment) page).loadChart();
    }
}

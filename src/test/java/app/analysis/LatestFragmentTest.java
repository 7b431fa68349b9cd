/*
 * Robolectric tests for the latest-draw tab and the helpers other test classes reuse. latest()
 * opens tab 0 and waits for a draw number, cell() reads table text, pull() runs a swipe refresh
 * without animation, and shows() searches a view tree for exact text. The tests cover the layout
 * of balls and the three prize tables, the notice rows used when prizes aren't updated, the
 * no-data path, the notification permission flow with and without a rationale, and offline
 * behaviour on both the latest and history tabs.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.StringReader;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParserFactory;

import net.gallatia.nzlotto.AppTestBase;
import net.gallatia.nzlotto.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;

import app.lottery.data.LatestHandler;

public class LatestFragmentTest extends AppTestBase {

    static LatestFragment latest(MainActivity activity) {
        LatestFragment f = (LatestFragment) showTab(activity, 0);
        // The draw number text is empty until the downloaded feed is rendered, so its first
        // non-empty value marks the load as done.
        waitFor(() -> f.binding.tvDrawNo.getText().length() > 0);
        return f;
    }

    static String cell(TableLayout table, int row, int column) {
        // Assumes every row is a TableRow and every cell a TextView; a cell of any other kind
        // fails with a ClassCastException.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /** Pulls the layout down as a swipe does: spinner on, then the app's listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is SwipeRefreshLayout's private field for the listener the app set; reading it
        // by reflection lets the test call onRefresh without a drag or a frame-driven animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The app's listener must clear the refreshing state before it returns, either by
        // refreshing at once or by giving up, or this check fails.
        assertFalse(layout.isRefreshing());
    }

    /** Whether a view of the window (e.g. a Snackbar) shows the text. */
    static boolean shows(View view, String text) {
        // Only an exact match of the whole text counts; a view that merely contains the text
        // doesn't.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Children are searched depth-first and the first match ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsNewestDrawBallsPrizesDisclaimerAndReloadsOnPull() throws Exception {
        LatestFragment f = latest(launch(true).get());
        assertEquals("2320", f.binding.tvDrawNo.getText().toString());
        assertEquals("2024-02-07", f.binding.tvDrawDate.getText().toString());
        TableRow balls = (TableRow) f.binding.tlBallResult.getChildAt(0);
        // Six main balls, the "+" separator at index 6, then the bonus, giving eight views in the
        // ball row.
        assertEquals(8, balls.getChildCount());
        assertEquals("+", ((TextView) balls.getChildAt(6)).getText().toString());
        assertNotNull(f.binding.ivPowerball.getDrawable());
        assertEquals(4, ((TableRow) f.binding.tlStrikeResult.getChildAt(0)).getChildCount());
        // logo row, header row, then one prize|winners row per division
        assertEquals(9, f.binding.powerballPrizeTable.getChildCount());
        assertEquals(9, f.binding.lottoPrizeTable.getChildCount());
        assertEquals(6, f.binding.strikePrizeTable.getChildCount());
        assertEquals("PB Div 1|0|$6,000,000", cell(f.binding.powerballPrizeTable, 2, 0) + "|"
                + cell(f.binding.powerballPrizeTable, 2, 1) + "|" + cell(f.binding.powerballPrizeTable, 2, 2));
        assertEquals("Division 7|74687|$15", cell(f.binding.lottoPrizeTable, 8, 0) + "|"
                + cell(f.binding.lottoPrizeTable, 8, 1) + "|" + cell(f.binding.lottoPrizeTable, 8, 2));
        assertEquals("609", cell(f.binding.strikePrizeTable, 5, 1));
        assertTrue(f.binding.tvNotices.getText().toString().contains("Version (1.0)"));

        // Clearing the draw number lets the wait below pass only once the pull has reloaded and
        // rendered the draw again.
        f.binding.tvDrawNo.setText("");
        pull(f.binding.refreshLayout);
        waitFor(() -> "2320".equals(f.binding.tvDrawNo.getText().toString()));
    }

    @Test
    public void prizesNotUpdatedShowNoticeRowsAndFailedDownloadShowsNoData() throws Exception {
        MainActivity activity = launch(true).get();
        LatestFragment f = latest(activity);
        LatestHandler parsed = new LatestHandler();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        // The hand-written feed mimics a draw whose prizes aren't published: an "updated" of 0 and
        // no prize or winner elements.
        spf.newSAXParser().parse(new InputSource(new StringReader("<Latest><draw><draw_no>2321</draw_no>"
                + "<draw_date>2024-02-10</draw_date><no1>01</no1><no2>12</no2><no3>23</no3><no4>34</no4>"
                + "<no5>05</no5><no6>40</no6><bonus>16</bonus><powerball>10</powerball><strike_no1>01</strike_no1>"
                + "<strike_no2>12</strike_no2><strike_no3>23</strike_no3><strike_no4>34</strike_no4>"
                + "<updated>0</updated></draw></Latest>")), parsed);
        // Message 1 carries the parsed draw list to the fragment's handler, the same path a
        // finished download takes.
        f.handler.obtainMessage(1, parsed.draws).sendToTarget();
        waitFor(() -> "2321".equals(f.binding.tvDrawNo.getText().toString()));
        // The tables keep their row counts, so the notice fills a row instead of changing the
        // layout.
        assertEquals(9, f.binding.powerballPrizeTable.getChildCount());
        assertEquals(9, f.binding.lottoPrizeTable.getChildCount());
        assertEquals(6, f.binding.strikePrizeTable.getChildCount());
        String notice = "Prize details not yet available";
        // The notice sits in row 5 of the Powerball and Lotto tables and row 3 of the Strike
        // table, the middle of each block of division rows.
        assertEquals(notice, cell(f.binding.powerballPrizeTable, 5, 1));
        assertEquals(notice, cell(f.binding.lottoPrizeTable, 5, 1));
        assertEquals(notice, cell(f.binding.strikePrizeTable, 3, 1));

        // The progress bar is shown first so the test can see that the failure path hides it
        // again.
        f.binding.progressBar.setVisibility(View.VISIBLE);
        // An empty message 0 is the failure signal, which shows the no-data Snackbar.
        f.handler.sendEmptyMessage(0);
        waitFor(() -> shows(activity.getWindow().getDecorView(), "No data available. Pull down to try again."));
        assertEquals(View.INVISIBLE, f.binding.progressBar.getVisibility());
    }

    @Test
    public void notificationsOffShowRationaleWhoseYesRequestsPermission() {
        // With notifications turned off and the system asking for a rationale, opening the latest
        // tab should show an explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity activity = launch(true).get();
        latest(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable notifications", shadowOf(dialog).getTitle().toString());
        assertEquals("Allow NZLotto to notify you when new draw results are published?", shadowOf(dialog).getMessage().toString());
        // Nothing has been requested while the dialog waits for an answer.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void notificationsOffWithoutRationaleRequestPermissionAtOnce() {
        // Notifications are off but no rationale is asked for, so the app must ask for the
        // permission straight away.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = launch(true).get();
        latest(activity);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The direct path shows no dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void noNetworkShowsErrorDialogAndDownloadsNothingOnLatestAndHistory() throws Exception {
        // launch(false) starts the app with the network unavailable, so every load attempt should
        // stop at a dialog.
        MainActivity activity = launch(false).get();
        LatestFragment latest = (LatestFragment) showTab(activity, 0);
        HistoryFragment history = (HistoryFragment) showTab(activity, 1);
        int shown = ShadowDialog.getShownDialogs().size();
        // Opening the two tabs already showed at least one error dialog each.
        assertTrue(shown >= 2);
        pull(latest.binding.refreshLayout);
        // Each pull adds exactly one more dialog, whatever number was shown at launch.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        pull(history.binding.refreshLayout);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals("No internet connection. Please check your network and try again.",
                    shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        // No download thread was ever created, so neither screen started a network load, and both
        // stay empty.
        assertNull(latest.loadThread);
        assertNull(history.downloadThread);
        assertEquals("", latest.binding.tvDrawNo.getText().toString());
        assertEquals(0, history.binding.historyTable.getChildCount());
    }
}

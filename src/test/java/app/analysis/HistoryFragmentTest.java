/*
 * Robolectric tests for the history tab, which shows the last 100 draws as table rows and reloads
 * on pull. history() opens tab 1 and waits for all 100 rows; row() and balls() turn a row back
 * into text by walking its views, mapping each ball image to its number through the fragment's
 * ballDrawables list. The tests check ordering and the weekday preference, alternating row
 * backgrounds, and the no-data message for an empty feed or a failed download.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.gallatia.nzlotto.AppTestBase;
import net.gallatia.nzlotto.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HistoryFragmentTest extends AppTestBase {

    static HistoryFragment history(MainActivity activity) {
        HistoryFragment f = (HistoryFragment) showTab(activity, 1);
        // Rows are added once the download thread's result reaches the main thread, so the count
        // is polled until the full 100 are present.
        waitFor(() -> f.binding.historyTable.getChildCount() == 100);
        return f;
    }

    /** A row as read off the screen: its label, then its balls in order by number, "+" before the bonus. */
    static String row(HistoryFragment f, int index) {
        // Column 0 holds the label (draw number, a newline, the date and maybe the weekday);
        // column 1 holds the ball views, possibly nested in groups.
        TableRow row = (TableRow) f.binding.historyTable.getChildAt(index);
        StringBuilder sb = new StringBuilder(((TextView) row.getChildAt(0)).getText());
        balls(f, row.getChildAt(1), sb);
        return sb.toString();
    }

    /**
     * Depth-first walk that appends one space-separated token per leaf: a ball image gives its
     * number, a text view its text (such as "+"), and groups are entered in child order.
     */
    static void balls(HistoryFragment f, View view, StringBuilder sb) {
        if (view instanceof ImageView) {
            // A ball's number is its drawable's position in ballDrawables plus one, so the first
            // drawable is ball 1; an image not in the list would read as 0.
            sb.append(' ').append(f.ballDrawables.indexOf(((ImageView) view).getDrawable()) + 1);
        } else if (view instanceof TextView) {
            sb.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                balls(f, ((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void showsLastHundredDrawsWithWeekdayAndReloadsOnPull() throws Exception {
        HistoryFragment f = history(launch(true).get());
        assertEquals("Last 100 draws", f.binding.lblHistoryTitle.getText().toString());
        // Ascending is the default order, so the oldest of the 100 draws, number 2221, is row 0
        // and the newest, 2320, is row 99.
        assertEquals("#2221\n2023-02-25 (Sat) 17 25 28 30 31 32 + 9 8 31 30 25 17", row(f, 0));
        assertEquals("#2320\n2024-02-07 (Wed) 8 9 15 17 27 36 + 31 8 36 8 17 27", row(f, 99));
        // Even rows have no background and odd rows get the fragment's alternate colour, giving
        // striped rows.
        assertNull(f.binding.historyTable.getChildAt(0).getBackground());
        assertEquals(f.altRowColor, ((ColorDrawable) f.binding.historyTable.getChildAt(1).getBackground()).getColor());

        // Emptying the table first means the wait below only passes after the pull has rebuilt all
        // 100 rows.
        f.binding.historyTable.removeAllViews();
        LatestFragmentTest.pull(f.binding.refreshLayout);
        waitFor(() -> f.binding.historyTable.getChildCount() == 100);
    }

    @Test
    public void descendingWithoutWeekdayReversesAndKeepsPlainDate() {
        Context app = RuntimeEnvironment.getApplication();
        // The default SharedPreferences file is named after the package plus "_preferences", so
        // these flags are what the fragment reads on launch.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("SORTED_BY_ASCENDING", false).putBoolean("SHOW_WEEKDAY", false).commit();
        HistoryFragment f = history(launch(true).get());
        // With descending order the newest draw comes first and the date shows without its weekday
        // in brackets.
        assertEquals("#2320\n2024-02-07 8 9 15 17 27 36 + 31 8 36 8 17 27", row(f, 0));
        assertEquals("#2221\n2023-02-25 17 25 28 30 31 32 + 9 8 31 30 25 17", row(f, 99));
    }

    @Test
    public void emptyOrMissingFeedShowsNoDataMessage() throws Exception {
        MainActivity activity = launch(true).get();
        HistoryFragment f = history(activity);
        String noData = "No data available. Pull down to try again.";
        File empty = File.createTempFile("history", ".xml");
        empty.deleteOnExit();
        // A well-formed feed with no draw elements parses to an empty list, which the fragment
        // must treat as no data.
        Files.writeString(empty.toPath(), "<History></History>");
        // run() is called directly, so the download and parse happen on the test thread and their
        // result is posted to the main looper.
        f.new DownloadTask(empty.toURI().toString()).run();
        waitFor(() -> LatestFragmentTest.shows(activity.getWindow().getDecorView(), noData));
        // Idling five seconds lets the message time out, proving it is shown for a short while
        // only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(LatestFragmentTest.shows(activity.getWindow().getDecorView(), noData));
        f.new DownloadTask("https://apps.lottoapp.example/android/nzlotto/xml/history0.xml").run();
        waitFor(() -> LatestFragmentTest.shows(activity.getWindow().getDecorView(), noData));
        // After the second failed load the 100 rows from the earlier successful load are still on
        // screen: a failure adds the message but doesn't clear the table.
        assertEquals(100, f.binding.historyTable.getChildCount());
    }
}

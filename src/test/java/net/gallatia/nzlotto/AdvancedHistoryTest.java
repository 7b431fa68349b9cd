/*
 * Runs the bonus-history flow end to end. The test launches with advanced history switched on and
 * waits for the History tab's 100 rows and the rewarded ad. It then accepts the menu item's
 * dialog, resumes to fetch 200 rows, and backdates the acceptance past its window so that a later
 * resume falls back to 100 rows. Pause and resume stand in for leaving and returning to the
 * activity, which is when History checks whether the unlock still holds.
 */
package net.gallatia.nzlotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.analysis.AppGlobals;
import app.analysis.HistoryFragment;
import app.analysis.PrefsManager;
import app.analysis.RewardedAds;

public class AdvancedHistoryTest extends AppTestBase {

    /**
     * Returns the first item of the options menu that the app stores in AppGlobals; the test
     * checks that its id is action_advanced.
     */
    static MenuItem bonusItem() {
        return AppGlobals.optionsMenu.getItem(0);
    }

    @Test
    public void watchingTheAdShowsBonusHistoryUntilTheTimeout() {
        // Written before launch, so the app finds advanced history switched on when it starts.
        MyApp.instance.prefs.edit().putBoolean("advHistory", true).commit();
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        HistoryFragment history = (HistoryFragment) showTab(activity, 1);
        // Before the unlock, History shows 100 rows.
        waitFor(() -> history.binding.historyTable.getChildCount() == 100);
        // The item is only checked once the ad has loaded, the menu exists and the item is
        // visible.
        waitFor(() -> RewardedAds.sAdLoaded && AppGlobals.optionsMenu != null && bonusItem().isVisible());
        assertEquals(R.id.action_advanced, bonusItem().getItemId());

        shadowOf(activity).clickMenuItem(R.id.action_advanced);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Watch a short video to unlock the last 200 draws for 24 hours.",
                ((TextView) dialog.findViewById(R.id.tvRewardedDesc)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the click posted, so the acceptance is recorded before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.isAdvancedFeaturesAccepted());
        // Back from the ad's screen, History downloads the bonus draws.
        controller.pause().resume();
        waitFor(() -> history.binding.historyTable.getChildCount() == 200);
        // Once unlocked, the menu item is hidden.
        assertFalse(bonusItem().isVisible());

        // 25 hours back, which is one hour past the 24-hour window stated in the dialog: 25 ×
        // 3,600,000 ms = 90,000,000 ms before now.
        long expired = System.currentTimeMillis() - 25 * 3_600_000L;
        PrefsManager.getPrefs().edit().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", expired).commit();
        // On resume the stored timestamp is checked again, and it is now too old.
        controller.pause().resume();
        waitFor(() -> history.binding.historyTable.getChildCount() == 100);
        assertFalse(PrefsManager.isAdvancedFeaturesAccepted());
        assertTrue(bonusItem().isVisible());
    }
}

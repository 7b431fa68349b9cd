/*
 * Serves as an activity-result callback, and the only state it keeps is the activity to restart.
 */
package net.gallatia.nzlotto;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Recreates MainActivity when the settings screen reports a changed preference, so that onCreate
 * applies the font style, ball size and language again.
 */
public final class AnalysisRefreshListener implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public AnalysisRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // All three checks must pass: a cancelled result, a missing Intent or an absent
        // PrefChanged extra, which reads as false, leave the activity as it is. getData is tested
        // for null first, so the extra is never read from null.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && result.getData().getBooleanExtra("PrefChanged", false)) {
            activity.recreate();
        }
    }
}

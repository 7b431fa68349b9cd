/*
 * Runs when a remote config task finishes and, only on success, copies a fixed set of keys into
 * shared preferences in one editor batch. Text keys and ad unit ids go in as strings, flags as
 * booleans and the timeout as a long. Readers must use the matching getter, or the stored type
 * won't match.
 */
package net.gallatia.nzlotto;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Copies the activated remote config values into MyApp.prefs, with the types their readers use.
 */
public final class ConfigUpdateListener implements OnCompleteListener<Boolean> {
    /**
     * String resources whose text is the key of each ad unit id, used for both the remote config
     * entry and the pref.
     */
    public static final int[] AD_ID_KEYS = {
            R.string.latest_id,
            R.string.history_id,
            R.string.analysis_id,
            R.string.charts_id,
            R.string.random_id,
            R.string.nativeLatest_id,
            R.string.nativeRandom_id,
            R.string.interstitial_id,
            R.string.rewarded_id,
            R.string.open_id
    };
    public final MainActivity activity;

    public ConfigUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        // On a failed task no editor is opened, so the prefs keep whatever they held before.
        if (!task.isSuccessful()) {
            return;
        }
        FirebaseRemoteConfig config = activity.mFirebaseRemoteConfig;
        SharedPreferences.Editor editor = MyApp.instance.prefs.edit();
        // Stored as strings, so any number in them must be parsed by the reader.
        for (String key : new String[]{"initCount", "interstitial_ads", "advBonus"}) {
            editor.putString(key, config.getString(key));
        }
        for (int keyId : AD_ID_KEYS) {
            // The key is resolved through the activity's resources, so the same text names the
            // config entry and the pref.
            String key = activity.getString(keyId);
            editor.putString(key, config.getString(key));
        }
        for (String key : new String[]{"advHistory", "openAds", "latest", "draw"}) {
            editor.putBoolean(key, config.getBoolean(key));
        }
        // advTimeoutHr is the only value written as a long.
        editor.putLong("advTimeoutHr", config.getLong("advTimeoutHr"));
        // apply updates the in-memory prefs for all keys together and writes them to disk in the
        // background.
        editor.apply();
    }
}

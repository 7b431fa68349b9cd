/*
 * Reads and writes the app's default SharedPreferences. getPrefs opens the file through
 * MyApp.instance on every call, edit2 starts a fresh editor, and each write commits synchronously
 * at once. getInstance builds the single instance, whose constructor seeds LANG_SELECTED from the
 * device locale when it is unset. Timestamps stored as wall-clock milliseconds are later compared
 * with the current time to decide whether a period has passed, with shorter thresholds when the
 * debug flag is set.
 */
package app.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

import net.gallatia.nzlotto.MyApp;

/**
 * Lazy singleton over the app's default preferences file. Its constructor picks a language the
 * first time one is needed.
 */
public final class PrefsManager {

    /**
     * Set by the first getInstance call; every later call returns it.
     */
    public static PrefsManager instance;

    /**
     * saveTimestamp and appStartedOverMinutes pick a key by the same index, so a stamp saved at
     * index 2 is read back only through index 2.
     */
    public static final String[] TIMESTAMP_KEYS = new String[]{
            "LATEST_LV_TP",
            "PAST_LV_TP",
            "ANALYSIS_LV_TP",
            "CHART_LV_TP"
    };

    /**
     * Copied when the class loads, so changes made later to AppGlobals.debugEnabled have no effect
     * here.
     */
    public static final boolean DEBUG = AppGlobals.debugEnabled;

    public PrefsManager() {
        // getPrefs reads MyApp.instance, so the first getInstance call must come after that field
        // is set.
        String selectedLanguage = getPrefs().getString("LANG_SELECTED", "");
        // Runs only when LANG_SELECTED is unset or empty. "zh_CN" or "Hans" gives zh_CN, any other
        // "zh" gives zh_TW, "ja" locales are kept as they are, and everything else gives en_US.
        if (selectedLanguage.equals("")) {
            String defaultLanguage = Locale.getDefault().toString();
            if (DEBUG) Log.d("f9.c1", "getDefault:" + defaultLanguage);
            // For example, "zh_HK" contains "zh" but neither "zh_CN" nor "Hans", so it becomes
            // zh_TW, and "fr_FR" becomes en_US.
            if (defaultLanguage.contains("zh") || defaultLanguage.contains("ja")) {
                if (defaultLanguage.contains("zh_CN") || defaultLanguage.contains("Hans")) {
                    defaultLanguage = "zh_CN";
                } else if (defaultLanguage.contains("ja")) {
                    // keep the Japanese locale as it is
                } else {
                    defaultLanguage = "zh_TW";
                }
            } else {
                defaultLanguage = "en_US";
            }
            // commit writes synchronously, so the stored value is in place before the constructor
            // returns.
            edit2().putString("LANG_SELECTED",
                    defaultLanguage).commit();
            if (DEBUG) Log.d("f9.c1", "setDefaultLanguage:" + defaultLanguage);
        }
    }

    public static PrefsManager getInstance() {
        if (PrefsManager.instance == null) {
            PrefsManager.instance = new PrefsManager();
        }
        return PrefsManager.instance;
    }

    /**
     * index must be 0..3, or the array lookup throws.
     */
    public static void saveTimestamp(int index) {
        edit2().putLong(TIMESTAMP_KEYS[index], new Date().getTime()).commit();
    }

    public static boolean appStartedOverMinutes(int index) {
        long dateStarted = new Date().getTime();
        // A missing stamp defaults to now, so the difference is about 0 and the result is false.
        long dateRecorded = getPrefs().getLong(TIMESTAMP_KEYS[index], new Date().getTime());
        // Based on wall time, so a clock moved backwards gives a negative difference and false.
        long dateDifference = dateStarted - dateRecorded;
        if (DEBUG) {
            Log.d("f9.c1","appStartedOverHours:dateDifferent:" + index + ":" + dateDifference);
        }
        // Threshold is 60,000 ms (1 minute) in debug and 1,800,000 ms (30 minutes) otherwise.
        return DEBUG ? (dateDifference > 60000L) :
                (dateDifference > 60000L * 30);
    }

    public static SharedPreferences getPrefs() {
        Context app = MyApp.instance;
        // Same file name that SettingsFragment listens on.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    /**
     * The font style chosen in the settings as 1 (Small) to 4 (xLarge); "Medium" when unset.
     */
    public static int getFontStyle() {
        return FontStyleUtils.fontStyleFromName(getPrefs().getString("FONT_STYLE", "Medium"));
    }

    /**
     * The ball size chosen in the settings: "small", "normal" or "large"; "normal" when unset.
     */
    public static String getBallSize() {
        return getPrefs().getString("BALL_SIZE", "normal");
    }

    public static void setAdvancedFeaturesAccepted(boolean isAccepted) {
        // The flag and its timestamp go through two separate commits, one after the other.
        edit2().putBoolean("USER_ACCEPTED_ADVANCED_FEATURES", isAccepted).commit();
        // The timestamp is written even when isAccepted is false.
        edit2().putLong("ADV_FEATURES_ENABLED_TIMESTAMP",
                new Date().getTime()).commit();
    }

    public static boolean isAdvancedFeaturesAccepted() {
        return getPrefs().getBoolean(
                "USER_ACCEPTED_ADVANCED_FEATURES", false);
    }

    /**
     * In debug the hours argument is ignored and the fixed 57,600 ms threshold applies.
     */
    public static boolean wasAdvancedFeaturesEnabledLongerThanHours(long hours) {
        if (isAdvancedFeaturesAccepted()) {
            long dateStarted = new Date().getTime();
            // As above, a missing stamp defaults to now and gives false.
            long dateRecorded =
                    getPrefs().getLong("ADV_FEATURES_ENABLED_TIMESTAMP",
                            new Date().getTime());
            long dateDifference = dateStarted - dateRecorded;
            if (DEBUG) Log.d("f9.c1", "dateDifference:" + dateDifference);
            // Debug threshold is 3,600,000 × 0.016 = 57,600 ms. Otherwise, 24 hours gives
            // 86,400,000 ms.
            return DEBUG ? (dateDifference > 3600000L * 0.016) :
                    (dateDifference > hours * 3600000L);
        } else {
            if (DEBUG)
                Log.d("f9.c1", "wasAdvancedFeaturesEnabledLongerThanHours:AdvancedFeatures:" +
                        isAdvancedFeaturesAccepted());
            // When not accepted, the result is always true.
            return true;
        }
    }

}

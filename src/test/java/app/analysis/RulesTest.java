/*
 * Robolectric tests for the app's rule helpers: default language choice, per-screen reload
 * intervals, expiry of the advanced-features opt-in, font style name and number mapping, and ball
 * sizing. stamp() writes a timestamp a given number of minutes in the past, so each time rule can
 * be tested on both sides of its limit without waiting. Tests that change JVM-wide state, such as
 * the default Locale, restore it in a finally block.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import net.gallatia.nzlotto.AppTestBase;
import net.gallatia.nzlotto.R;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    static void stamp(String key, long minutesAgo) {
        // Minutes are turned into milliseconds with a long literal so large values such as 25 * 60
        // minutes don't overflow int arithmetic.
        PrefsManager.getPrefs().edit().putLong(key, System.currentTimeMillis() - minutesAgo * 60_000L).commit();
    }

    @Test
    public void defaultLanguageIsChosenOnlyWhenNoneIsSet() {
        Locale start = Locale.getDefault();
        // Each pair is a locale tag and the expected language value: Simplified Chinese in any
        // region maps to zh_CN, Traditional to zh_TW, Japanese to ja_JP, and an unlisted language
        // to en_US.
        String[][] cases = {
                {"zh-CN", "zh_CN"}, {"zh-Hans-SG", "zh_CN"}, {"zh-Hant-TW", "zh_TW"},
                {"ja-JP", "ja_JP"}, {"de-DE", "en_US"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(Locale.forLanguageTag(c[0]));
                // The key is removed before each constructor call so the default is chosen afresh
                // for every locale.
                PrefsManager.getPrefs().edit().remove("LANG_SELECTED").commit();
                new PrefsManager();
                assertEquals(c[0], c[1], PrefsManager.getPrefs().getString("LANG_SELECTED", null));
            }
            // A value already stored must survive construction unchanged, even one outside the
            // mapping above.
            PrefsManager.getPrefs().edit().putString("LANG_SELECTED", "ja").commit();
            new PrefsManager();
            assertEquals("ja", PrefsManager.getPrefs().getString("LANG_SELECTED", null));
        } finally {
            // Restoring the locale keeps the changed default from leaking into other tests in the
            // same JVM.
            Locale.setDefault(start);
        }
    }

    @Test
    public void reloadIntervalIsThirtyMinutesPerScreen() {
        // With no stored time for screen 2 the interval is not yet over.
        assertFalse(PrefsManager.appStartedOverMinutes(2));
        stamp("ANALYSIS_LV_TP", 31);
        assertTrue(PrefsManager.appStartedOverMinutes(2));
        // Screen 3 has its own key, so screen 2's old timestamp doesn't make it due.
        assertFalse(PrefsManager.appStartedOverMinutes(3));
        // At 29 minutes screen 2 isn't due while at 31 it is, placing the limit at 30 minutes.
        stamp("ANALYSIS_LV_TP", 29);
        assertFalse(PrefsManager.appStartedOverMinutes(2));
        stamp("ANALYSIS_LV_TP", 31);
        // Saving a timestamp for screen 2 stores the current time, resetting its interval.
        PrefsManager.saveTimestamp(2);
        assertFalse(PrefsManager.appStartedOverMinutes(2));
    }

    @Test
    public void advancedFeaturesExpireAfterTheGivenHours() {
        // Before any acceptance the check reports the limit as passed.
        assertTrue(PrefsManager.wasAdvancedFeaturesEnabledLongerThanHours(24));
        PrefsManager.setAdvancedFeaturesAccepted(true);
        assertTrue(PrefsManager.isAdvancedFeaturesAccepted());
        // Accepting stamps the current time, so the 24-hour limit hasn't passed yet.
        assertFalse(PrefsManager.wasAdvancedFeaturesEnabledLongerThanHours(24));
        stamp("ADV_FEATURES_ENABLED_TIMESTAMP", 23 * 60);
        assertFalse(PrefsManager.wasAdvancedFeaturesEnabledLongerThanHours(24));
        // At 25 hours the 24-hour limit has passed but a 48-hour one hasn't.
        stamp("ADV_FEATURES_ENABLED_TIMESTAMP", 25 * 60);
        assertTrue(PrefsManager.wasAdvancedFeaturesEnabledLongerThanHours(24));
        assertFalse(PrefsManager.wasAdvancedFeaturesEnabledLongerThanHours(48));
        PrefsManager.setAdvancedFeaturesAccepted(false);
        // Withdrawing acceptance makes the check report the limit as passed for any number of
        // hours.
        assertTrue(PrefsManager.wasAdvancedFeaturesEnabledLongerThanHours(48));
    }

    @Test
    public void fontStyleNamesNumbersAndStyles() {
        String[] names = {"Small", "Medium", "Large", "xLarge"};
        int[] styles = {R.style.FontStyle_Small, R.style.FontStyle_Medium, R.style.FontStyle_Large, R.style.FontStyle_XLarge};
        for (int n = 1; n <= 4; n++) {
            // Names map to 1..4 in the order Small, Medium, Large, xLarge, and the reverse lookup
            // and style resource agree for each number.
            assertEquals(n, FontStyleUtils.fontStyleFromName(names[n - 1]));
            assertEquals(names[n - 1], FontStyleUtils.fontStyleName(n));
            assertEquals(styles[n - 1], FontStyleUtils.fontStyleResource(n));
        }
        // Name matching is case-sensitive: "XLarge" is rejected because the name is "xLarge".
        assertThrows(IllegalArgumentException.class, () -> FontStyleUtils.fontStyleFromName("XLarge"));
        assertThrows(NullPointerException.class, () -> FontStyleUtils.fontStyleFromName(null));
        // Numbers outside 1..4, and a null name, fail with NullPointerException, not with
        // IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> FontStyleUtils.fontStyleResource(0));
        assertThrows(NullPointerException.class, () -> FontStyleUtils.fontStyleName(5));
    }

    @Test
    public void ballSizeModeAndColumnWidth() {
        ScreenHelper helper = ScreenHelper.getInstance();
        String[][] modes = {{"large", "7"}, {"small", "9"}, {"normal", "8"}};
        for (String[] m : modes) {
            helper.setSizeMode(m[0]);
            // From a base of 8, large gives 7, small gives 9 and normal keeps 8.
            assertEquals(m[0], Integer.parseInt(m[1]), helper.adjustForSize(8));
        }
        // The default screen is 320 px wide and a ball spacing of 2 dp is 2 px here.
        assertEquals((320 - 8 * 2) / 8, ScreenHelper.columnWidth(7));
    }
}

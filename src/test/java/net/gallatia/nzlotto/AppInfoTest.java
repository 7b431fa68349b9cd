/*
 * Checks the app's language code for various default locales and the device name and version
 * strings it builds. The tests set the default locale and the Build values, and restore puts the
 * locale and debug flag back after each test.
 */
package net.gallatia.nzlotto;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class AppInfoTest extends AppTestBase {

    /**
     * Taken when the test object is made, before any test changes the default, so restore can put
     * it back.
     */
    final Locale start = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(start);
        MyApp.instance.debug = false;
    }

    @Test
    public void languageCodeFromLocale() {
        // Chinese maps by script or region (Hant or TW to tw, Hans or CN to cn), while ja-JP gives
        // jp and English gives en.
        String[][] cases = {
                {"zh-Hant-TW", "tw"}, {"zh-Hans-CN", "cn"}, {"zh-CN", "cn"}, {"zh-TW", "tw"},
                {"ja-JP", "jp"}, {"en-NZ", "en"}};
        for (String[] c : cases) {
            Locale.setDefault(Locale.forLanguageTag(c[0]));
            // The locale tag is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], MyApp.instance.getLanguage());
        }
    }

    @Test
    public void deviceNameVersionAndEncodedInfo() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google Pixel 7");
        // A model that already starts with the manufacturer is not prefixed twice; otherwise the
        // two are joined with a space, and the result is upper-cased in both cases.
        assertEquals("GOOGLE PIXEL 7", MyApp.getDeviceName());
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        assertEquals("SAMSUNG SM-G991B", MyApp.getDeviceName());

        assertEquals("(1.0)(std)", MyApp.instance.getAppVersionInfo());
        // Form-encoded, which turns ':' into %3A, the parentheses into %28 and %29, and the space
        // into '+'.
        assertEquals("net.gallatia.nzlotto%3AFCM%3A%281.0%29%28std%29%3ASAMSUNG+SM-G991B", MyApp.instance.getEncodedAppInfo());
        MyApp.instance.debug = true;
        // Debug mode appends more groups after the standard ones.
        assertEquals("(1.0)(std)(D)(normal)(API35)", MyApp.instance.getAppVersionInfo());
    }
}

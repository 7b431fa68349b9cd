/*
 * Covers the main screen's shell: Crashlytics keys, tabs, action bar, font and ball size, remote
 * config defaults, refresh, the settings round trip, the privacy and rating links, double back to
 * exit, the interstitial count, and the app-open ad. Each test starts from launch in AppTestBase
 * and drives the activity through Robolectric shadows. It runs the main looper with idle, or with
 * waitFor when background threads are involved. field reads private state of the app and its
 * libraries, and foreground replays a process background/foreground cycle for the app-open ad.
 */
package net.gallatia.nzlotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.ListPreference;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.analysis.AppOpenDismissCallback;
import app.analysis.InterstitialAds;
import app.analysis.LatestFragment;
import app.analysis.PrefsManager;
import app.analysis.RandomFragment;
import app.analysis.ScreenHelper;
import app.analysis.SettingsFragment;

public class ShellJobsTest extends AppTestBase {

    /**
     * getDeclaredField looks only at the given class, so a field declared on a superclass needs
     * that class passed, as Application is for mActivityLifecycleCallbacks.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Resolves the attribute through the activity's theme, following references, and converts the
     * dimension to pixels.
     */
    static float themeSize(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.getDimension(activity.getResources().getDisplayMetrics());
    }

    /**
     * Converts sp to pixels, the same unit that getTextSize and themeSize return.
     */
    static float sp(Activity activity, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsUpAppAndShowsTabsActionBarFontAndBallSize() throws Exception {
        // customKeys is private; it is filled when the app starts, which is before any test body
        // runs.
        @SuppressWarnings("unchecked")
        Map<String, String> keys = (Map<String, String>) field(FirebaseCrashlytics.getInstance(), FirebaseCrashlytics.class, "customKeys");
        assertEquals("en", keys.get("Language"));
        assertEquals(MyApp.getDeviceName(), keys.get("Device"));
        assertEquals("(1.0)(std)", keys.get("APP version"));
        // Written before launch, so the new activity reads xLarge and large when it builds its
        // views.
        PrefsManager.getPrefs().edit().putString("FONT_STYLE", "xLarge").putString("BALL_SIZE", "large").commit();

        MainActivity activity = launch(true).get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        String[] titles = {"Latest", "History", "Analysis", "Charts", "Lucky Dip"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Each icon is matched to the resource it was created from.
            assertEquals(MainActivity.TAB_ICON_IDS[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        ActionBar bar = activity.getSupportActionBar();
        assertNotNull(bar);
        assertEquals("NZLotto", bar.getTitle().toString());
        int logo = ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME;
        // Only these two flags are checked; other display options may be set or not.
        assertEquals(logo, bar.getDisplayOptions() & logo);
        Toolbar toolbar = activity.findViewById(R.id.action_bar);
        assertEquals(R.drawable.actionbar_icon, shadowOf(toolbar.getLogo()).getCreatedFromResId());
        assertTrue(showTab(activity, 0) instanceof LatestFragment);

        RandomFragment draw = (RandomFragment) showTab(activity, 4);
        // With xLarge, the Draw title is 24 sp.
        assertEquals(sp(activity, 24f), ((TextView) draw.getView().findViewById(R.id.lblRandomTitle)).getTextSize(), 0.01f);
        // The large ball size is expected to take one column less than the Draw scale factor.
        int large = ScreenHelper.columnWidth(activity.getResources().getInteger(R.integer.BallScaleFactor_Draw) - 1);
        assertEquals(large, draw.getView().findViewById(R.id.imDrawBall1).getLayoutParams().width);
    }

    @Test
    public void remoteConfigDefaultsReachPrefsAndTabs() {
        MainActivity activity = launch(true).get();
        SharedPreferences prefs = MyApp.instance.prefs;
        // advTimeoutHr is taken as the sign that the defaults have been written; the other keys
        // are read after it.
        waitFor(() -> prefs.contains("advTimeoutHr"));
        assertEquals("10", prefs.getString("interstitial_ads", null));
        assertEquals(24L, prefs.getLong("advTimeoutHr", 0));
        assertTrue(prefs.getBoolean("advHistory", false));
        assertEquals("ca-app-pub-3940256099942544/5224354917", prefs.getString("rewarded_id", null));
        // The Draw tab, made after the fetch, reads "draw" and loads its native ad.
        RandomFragment draw = (RandomFragment) showTab(activity, 4);
        waitFor(() -> draw.nativeAd != null);
    }

    @Test
    public void refreshReloadsTheShownTab() {
        MainActivity activity = launch(true).get();
        RandomFragment draw = (RandomFragment) showTab(activity, 4);
        // Drawable keeps Object's equals, so the two lists are compared by identity, and any ball
        // image set again counts as a change.
        List<Drawable> before = balls(draw);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertNotEquals(before, balls(draw));
    }

    static List<Drawable> balls(RandomFragment draw) {
        List<Drawable> balls = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            // Looked up by name, imDrawBall1 to imDrawBall7, in the app's package.
            int id = draw.getResources().getIdentifier("imDrawBall" + i, "id", "net.gallatia.nzlotto");
            balls.add(((ImageView) draw.getView().findViewById(id)).getDrawable());
        }
        // Ensures all seven balls have an image before the lists are compared.
        assertFalse(balls.contains(null));
        return balls;
    }

    @Test
    public void settingsShowsPreferencesAndAChangeIsReapplied() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity main = controller.get();
        // With the default Medium font, the large font attribute is 18 sp.
        assertEquals(sp(main, 18f), themeSize(main, R.attr.fontSizeLarge), 0.01f);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        // Recreated, as on rotation, it shows its one settings screen again.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().recreate().get();
        assertEquals(1, settings.getSupportFragmentManager().getFragments().size());
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        for (String key : new String[]{"SORTED_BY_ASCENDING", "SHOW_WEEKDAY", "FONT_STYLE", "BALL_SIZE", "LANG_SELECTED"}) {
            assertTrue(key, fragment.findPreference(key).isVisible());
        }
        assertEquals(6, fragment.getListView().getAdapter().getItemCount());
        ListPreference font = fragment.findPreference("FONT_STYLE");
        assertEquals("Medium", font.getSummary().toString());
        // Changing the font finishes Settings with a result that reports the change.
        font.setValue("Large");
        idle();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("PrefChanged", false));

        // Handing the result to the main activity makes it recreate itself; the new instance uses
        // Large, which is 21 sp.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        assertNotSame(main, controller.get());
        assertEquals(sp(main, 21f), themeSize(controller.get(), R.attr.fontSizeLarge), 0.01f);
    }

    @Test
    public void privacyRateAndBack() {
        MainActivity activity = launch(true).get();
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://apps.developer.example/android/privacy/privacypolicy.php?app=NZLotto", web.getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_rating);
        assertEquals("market://details?id=net.gallatia.nzlotto", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here, starting an activity that nothing resolves throws, as on a device without the
        // store, and the app reacts with the snackbar.
        shadowOf((Application) MyApp.instance).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rating);
        idle();
        TextView snack = activity.findViewById(R.id.snackbar_text);
        assertEquals("Google Play Store is not installed.", snack.getText().toString());

        activity.onBackPressed();
        assertEquals("Press Back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2100 ms is longer than the exit window, so the next press only shows the prompt again,
        // and the press after that, within the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShownEveryNthTabSelectionAndReloaded() {
        // An interstitial every third tab selection, with the count already at 1.
        MyApp.instance.prefs.edit().putString("interstitial_ads", "3").putString("initCount", "1").commit();
        MainActivity activity = launch(true).get();
        InterstitialAds ads = activity.interstitialAds;
        waitFor(() -> ads.isAdLoaded);
        InterstitialAd first = InterstitialAds.sInterstitialAd;
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        // Counted from 1: the third selection shows the ad and starts the count again.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        idle();
        assertSame(first, InterstitialAds.sInterstitialAd);
        // Two selections take the count from 1 to 3, and the first ad is still unused.
        assertEquals(3, ads.requestCount);
        tabs.getTabAt(3).select();
        idle();
        // The third selection shows the ad, the count drops back to 1, and a new ad is loaded in
        // its place.
        assertEquals(1, ads.requestCount);
        assertNotSame(first, InterstitialAds.sInterstitialAd);
        assertTrue(ads.isAdLoaded);
    }

    @Test
    public void appOpenAdShownOnForegroundWhileYoungerThanFourHours() throws Exception {
        MyApp app = MyApp.instance;
        app.prefs.edit().putBoolean("openAds", true).commit();
        // Running onCreate again after openAds is set registers the app-open manager, which the
        // loop below finds among the app's lifecycle callbacks.
        app.onCreate();
        AppOpenManager manager = null;
        for (Object callback : (List<?>) field(app, Application.class, "mActivityLifecycleCallbacks")) {
            if (callback instanceof AppOpenManager) manager = (AppOpenManager) callback;
        }
        assertNotNull(manager);
        try {
            launch(true);
            // No ad yet: coming to the foreground loads one; the next time it is shown.
            foreground();
            AppOpenAd first = manager.appOpenAd;
            assertNotNull(first);
            // A null callback means this ad has not been shown yet.
            assertNull(field(first, AppOpenAd.class, "callback"));
            foreground();
            // Showing the ad set its callback to the dismiss callback, and a new ad was loaded.
            assertTrue(field(first, AppOpenAd.class, "callback") instanceof AppOpenDismissCallback);
            AppOpenAd second = manager.appOpenAd;
            assertNotSame(first, second);
            // Four hours old: not shown, a new one is loaded.
            manager.loadTime -= 4 * 3_600_000L;
            foreground();
            assertNull(field(second, AppOpenAd.class, "callback"));
            assertNotSame(second, manager.appOpenAd);
        } finally {
            // The process lifecycle outlives the test, so the manager is removed to keep it from
            // reacting to later tests.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
        }
    }

    /** The process goes to the background and comes back (ProcessLifecycleOwner's ON_STOP, ON_START). */
    static void foreground() {
        // Cast so the test can drive the process lifecycle's events directly.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Runs the loads and shows that the ON_START event triggered.
        idle();
    }
}

/*
 * Base class for the Robolectric tests. Before each test, freshProcess starts the feed server,
 * resets the app's static state and Picasso, and creates the manifest's providers. Tests then call
 * launch to get a resumed MainActivity and showTab to move between tabs. They use waitFor wherever
 * the app's background threads must finish, and showTab itself depends on it.
 */
package net.gallatia.nzlotto;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analysis.AppGlobals;
import app.analysis.HistoryFragment;
import app.analysis.InterstitialAds;
import app.analysis.PrefsManager;
import app.analysis.RewardedAds;
import app.analysis.ScreenHelper;
import feedserver.FeedServer;

/**
 * Does the host's part for the app's tests: a fresh process state (the app's statics and the
 * providers the manifest declares), the feed server stand-in on loopback, the network reported up,
 * and a main looper that runs, its clock following real time, until a screen has its data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * These static fields keep their values between tests run in the same JVM, so each one is put
     * back to its starting value before the next launch.
     */
    @Before
    public void freshProcess() throws Exception {
        // Started before anything launches, so the app's downloads have a server to reach.
        FeedServer.ensureRunning();
        PrefsManager.instance = null;
        ScreenHelper.instance = null;
        InterstitialAds.sInstance = null;
        InterstitialAds.sInterstitialAd = null;
        RewardedAds.sInstance = null;
        RewardedAds.sAdLoaded = false;
        HistoryFragment.advancedEnabled = false;
        AppOpenManager.isShowingAd = false;
        AppGlobals.optionsMenu = null;
        AppGlobals.menuVisible = false;
        AppGlobals.savedState = null;
        AppGlobals.savedTag = null;
        AppGlobals.lastTag = null;
        AppGlobals.tabPager = null;
        // A Picasso left from an earlier test may hold a request its cleared looper never finishes.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        // The field is private, so it is opened through reflection; null makes the next Picasso
        // use build a new instance.
        picasso.setAccessible(true);
        picasso.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers with every provider the package declares; each one is
        // loaded by class name and created with its own ProviderInfo, as happens when a process
        // starts.
        for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Launches MainActivity as the launcher does, with the network reported up once it asks. */
    public static ActivityController<MainActivity> launch(boolean online) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Only the callbacks registered during create are told about the network, so this has to
        // come after create and before start.
        if (online) {
            ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                // The shadow's active network is passed in as the available one.
                callback.onAvailable(cm.getActiveNetwork());
            }
        }
        // Same order as a real launch: start, resume, then attach the window.
        return controller.start().resume().visible();
    }

    /** Runs the main looper until done holds, while the app's threads download; fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is measured in real time, because the downloads run on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Moves the paused looper's clock forward 20 ms and runs whatever falls due; the real
            // 20 ms sleep below keeps that clock roughly in step with the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met on the final pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Selects a main tab (0 Latest .. 4 Draw) and returns its fragment, tagged "f" + position, once shown. */
    public static Fragment showTab(MainActivity activity, int position) {
        AppGlobals.tabPager.setCurrentItem(position, false);
        // The fragment can be attached before its view exists, so both have to be present.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }
}

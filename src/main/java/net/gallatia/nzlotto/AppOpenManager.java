/*
 * Shows app-open ads whenever the app process comes to the foreground. It registers for
 * per-activity callbacks, which only track the current activity, and for process lifecycle events,
 * which drive onStart. On each process start, a cached ad is shown if it is fresh and none is
 * already on screen; otherwise a new one is requested. The load callback stores the ad and its
 * load time, and isAdAvailable checks both before an ad is shown or fetched.
 */
package net.gallatia.nzlotto;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.analysis.AppGlobals;
import app.analysis.AppOpenDismissCallback;

import java.util.Date;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public AppOpenAd appOpenAd = null;
    public static final String TAG = AppOpenManager.class.getName();
    /**
     * Set on activity start and resume, and cleared on any activity destroy, so it is null until
     * another activity starts.
     */
    public Activity currentActivity;
    /**
     * Static, so the flag is shared by every instance; onStart reads it to avoid stacking one ad
     * over another.
     */
    public static boolean isShowingAd = false;
    public static final boolean DEBUG = AppGlobals.debugEnabled;
    public final MyApp application;
    public final SharedPreferences preferences;
    /**
     * Epoch milliseconds of the last successful load, 0 until an ad loads.
     */
    public long loadTime = 0L;

    public AppOpenManager(MyApp application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        preferences = application.prefs;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void fetchAd() {
        // Uses the ad unit id stored in preferences under R.string.open_id, falling back to the
        // AdMob_Open_ID resource when none is stored.
        final String appOpenAdId =
                preferences.getString(
                        application.getString(R.string.open_id),
                        application.getString(R.string.AdMob_Open_ID));

        // A fresh cached ad blocks a second request; one 4 hours old or older lets the load
        // replace it.
        if (isAdAvailable()) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "fetchAd()");
        }
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public final void onAdFailedToLoad(LoadAdError loadAdError){
                        // On failure the previous ad and loadTime are left unchanged; the next
                        // onStart tries again.
                        if (DEBUG) {
                            Log.d(TAG, "onAdFailedToLoad:" + loadAdError.getMessage());
                        }
                    }

                    @Override
                    public final void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Stamped together with the ad so isAdAvailable can measure its age.
                        loadTime = (new Date()).getTime();
                        }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                application, appOpenAdId, request,
                loadCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE) public final void onCreate() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) public final void onDestroy() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public final void onPause() {}

    /** Shows the loaded ad when one is available, otherwise starts loading one. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        if(DEBUG) {
            Log.d(TAG, "onStart");
        }
        // Process ON_START fires when the app returns to the foreground, not when moving between
        // its own activities.
        if(!isShowingAd && isAdAvailable()){
            if (DEBUG) {
                Log.d(TAG, "OpenAds: Will show ad.");
            }
            // Attached before show so the dismiss callback is in place once the ad appears.
            appOpenAd.setFullScreenContentCallback(new AppOpenDismissCallback(this));
            appOpenAd.show(currentActivity);
        }else {
            if (DEBUG) {
                Log.d(TAG, "Can not show ad.");
            }
            fetchAd();
        }
    }
    /** Check if Ad is available and not expire for 4 hours or 14400000ms. */
    public final boolean isAdAvailable() {
        // 4 * 3_600_000 = 14,400,000 ms, so an ad loaded at t=0 stays usable through t=14,399,999.
        return appOpenAd != null && (new Date().getTime() - loadTime  < 4 * 3_600_000);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Clears the field for any destroyed activity, even one that is not currentActivity.
        currentActivity = null;
    }

}

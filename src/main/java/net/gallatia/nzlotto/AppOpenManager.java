package net.gallatia.nzlotto;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.c_2;
import androidx.lifecycle.t_2;

import analysis.AppConfig;
import app.analysis.AppOpenDismissCallback;

import java.util.Date;

import x2.e_2;
import x2.k_2;

import z2.a_2;

public class AppOpenManager
        implements Application.ActivityLifecycleCallbacks, c_2 {
    public a_2 appOpenAd = null;
    public static final String TAG = AppOpenManager.class.getName();
    public Activity currentActivity;
    public static boolean isShowingAd = false;
    public static final boolean DEBUG = AppConfig.debugEnabled;
    public final MyApp application;
    public final SharedPreferences preferences;
    public long loadTime = 0L;

    public AppOpenManager(MyApp application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        preferences = application.prefs;
        t_2.y.v.a(this);
    }

    public final void fetchAd2() {
        // Uses the id stored under the open_id key and falls back to AdMob_Open_ID when none is
        // stored.
        final String appOpenAdId =
                preferences.getString(
                        application.getString(R.string.open_id),
                        application.getString(R.string.AdMob_Open_ID));

        // A fresh ad is kept rather than reloaded, so repeated calls start no new load. The id
        // lookup above still runs first.
        if (isAdAvailable()) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "fetchAd()");
        }
        a_2.a_3 loadCallback =
                new a_2.a_3() {
                    @Override
                    public final void n(k_2 loadAdError){
                        if (DEBUG) {
                            Log.d(TAG, "onAdFailedToLoad:" + loadAdError.b);
                        }
                    }

                    @Override
                    public final void p(Object ad) {
                        // The ad and its load time are set together, and isAdAvailable() reads
                        // both.
                        appOpenAd = (a_2) ad;
                        loadTime = (new Date()).getTime();
                        }
                };
        e_2 request = new e_2(new e_2.a_2());
        a_2.b(
                application, appOpenAdId, request,
                loadCallback);
    }

    @Override public final void b() {}

    @Override public final void onDestroy() {}

    @Override
    public final void c() {}

    @Override
    public final void onResume() {}

    @Override public final void onPause() {}

    /** Shows the loaded ad when one is available, otherwise starts loading one. */
    @Override
    public final void d() {
        if(DEBUG) {
            Log.d(TAG, "onStart");
        }
        // isShowingAd is static, so one flag covers every instance. Whenever showing is skipped, a
        // fetch is started instead, and it returns at once while the current ad is still fresh.
        if(!isShowingAd && isAdAvailable()){
            if (DEBUG) {
                Log.d(TAG, "OpenAds: Will show ad.");
            }
            appOpenAd.c(new AppOpenDismissCallback(this));
            appOpenAd.d(currentActivity);
        }else {
            if (DEBUG) {
                Log.d(TAG, "Can not show ad.");
            }
            fetchAd2();
        }
    }
    /** Check if Ad is available and not expire for 4 hours or 14400000ms. */
    public final boolean isAdAvailable() {
        // The limit is 4 * 3_600_000 = 14_400_000 ms. Because the check is a strict "<", an ad
        // that is exactly four hours old no longer counts. A clock set backwards makes the
        // difference negative, so the ad stays available.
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
        // Clears the field whichever activity is destroyed.
        currentActivity = null;
    }

}

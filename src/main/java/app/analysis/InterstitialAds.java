/*
 * Keeps one interstitial ad loader for the app, which starts a load as soon as it is built. The
 * first getInstance call creates it and fixes its request limits, while later calls only replace
 * the stored app. A load reads the ad unit id from preferences; on success the callback stores the
 * ad in a static field, marks it loaded and attaches a dismiss callback, and on failure both are
 * cleared.
 */
package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;

public final class InterstitialAds {
    public static final boolean DEBUG = AppGlobals.debugEnabled;
    public static InterstitialAd sInterstitialAd;
    public static MyApp sApp;
    public static InterstitialAds sInstance;
    public boolean isAdLoaded = false;
    public int maxRequest;
    public int requestCount;
    public final AdRequest adRequest;

    /**
     * Example: getInstance(app, 5, 0) then getInstance(app, 9, 3) keeps maxRequest 5 and
     * requestCount 0; only sApp changes.
     */
    public static InterstitialAds getInstance(MyApp app, int maxRequest, int initCount) {
        sApp = app;
        if (sInstance == null) sInstance = new InterstitialAds(app, maxRequest, initCount);
        return sInstance;
    }

    public InterstitialAds(MyApp app, int maxRequest, int initCount) {
        this.maxRequest=maxRequest;
        requestCount=initCount;
        adRequest = new AdRequest.Builder().build();
        loadAd(app);
    }

    public void loadAd(MyApp app) {
        if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "myInterstitial:loadAd");
        // The preference keyed by the interstitial_id resource wins; without it the id from the
        // AdMob_Interstitial resource is used.
        String sBannerID = app.prefs.getString(app.getString(R.string.interstitial_id), app.getString(R.string.AdMob_Interstitial));
        if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "sBannerID:myInterstitialAd:" + sBannerID);
        InterstitialAd.load(app, sBannerID, adRequest, new AdLoadCallback(this, app) {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                sInterstitialAd = ad;
                if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "onAdLoaded");
                isAdLoaded = true;
                // Set the fullscreen callback.
                sInterstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                sInterstitialAd = null;
                isAdLoaded = false;
                if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "onAdFailedToLoad:"+loadAdError.getMessage());
            }
        });
    }

    public static class AdLoadCallback extends InterstitialAdLoadCallback {
        public final InterstitialAds outer;
        public final MyApp app;

        public AdLoadCallback(InterstitialAds outer, MyApp app) {
            this.outer = outer;
            this.app = app;
        }
    }

}

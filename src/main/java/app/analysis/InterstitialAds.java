package app.analysis;

import android.util.Log;

import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;
import x2.k_2;

/**
 * Holds one interstitial load. The loaded ad is kept in a static field, so whichever instance's
 * load succeeds last replaces it for all instances.
 */
public final class InterstitialAds {
    public static final boolean DEBUG = AppConfig.debugEnabled;
    public static h3.a_2 sInterstitialAd;
    public static MyApp sApp;
    public static InterstitialAds sInstance;
    public boolean adLoaded = false;
    public int adWidth;
    public int adHeight;
    public final x2.e_2 adRequest;

    public InterstitialAds(MyApp app, int width, int height) {
        adWidth=width;
        adHeight=height;
        x2.e_2.a_2 adRequestBuilder =new x2.e_2.a_2();
        // The request is built once here and reused for every later loadAd call.
        adRequest = new x2.e_2(adRequestBuilder);
        loadAd(app);
    }

    public void loadAd(MyApp app) {
        if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "myInterstitial:loadAd");
        // The ad unit ID is read from preferences under the interstitial_id key. If that key is
        // unset, the AdMob_Interstitial resource is used.
        String sBannerID = app.prefs.getString(app.getString(R.string.interstitial_id), app.getString(R.string.AdMob_Interstitial));
        if (DEBUG) c0.l_2.e("sBannerID:myInterstitialAd:", sBannerID, InterstitialAds.class.getPackage().getName()+".f1");
        h3.a_2.b(app, sBannerID, adRequest, new h3.b_2() {
            @Override
            public void p(Object o_2) {
                sInterstitialAd = (h3.a_2) o_2;
                if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "onAdLoaded");
                adLoaded = true;
                // Set the fullscreen callback.
                sInterstitialAd.c(new AdDismissCallback(this));
            }
            @Override
            public void n(k_2 loadAdError) {
                // Handle the error
                sInterstitialAd = null;
                // A failed load clears the static ad and the flag, so an ad from an earlier load
                // is dropped as well.
                adLoaded = false;
                if (DEBUG) Log.d(InterstitialAds.class.getPackage().getName()+".f1", "onAdFailedToLoad:"+loadAdError.b);
            }
        });
    }

}

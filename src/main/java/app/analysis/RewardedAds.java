/*
 * Holds one rewarded ad, created through getInstance, which starts a load right away. Each load
 * reads the ad unit id from preferences. A failure clears the shared menuVisible flag, while a
 * success marks the ad loaded, may show the bonus menu item and stores the ad with a full-screen
 * callback. That callback clears the ad once shown and, on dismissal, hides the item and calls
 * loadRewardedAd again, so ads are fetched one after another.
 */
package app.analysis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import net.gallatia.nzlotto.MyApp;
import net.gallatia.nzlotto.R;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;

public final class RewardedAds {
    public static final boolean DEBUG = AppGlobals.debugEnabled;
    /**
     * Set only by getInstance; calling the constructor directly starts another load with its own
     * rewardedAd.
     */
    public static RewardedAds sInstance;
    /**
     * Null until a load succeeds; the full-screen callback sets it back to null when the ad shows.
     */
    public RewardedAd rewardedAd;
    public static boolean sAdLoaded=false;
    public int loadCount=0;
    public String statusText="";
    public final AdRequest adRequest;


    public RewardedAds(Activity activity){
        AdRequest.Builder adRequestBuilder =new AdRequest.Builder();
        adRequest = adRequestBuilder.build();
        loadRewardedAd(activity);
    }

    /**
     * Only the first call's activity is used to start a load; later calls just return the existing
     * instance.
     */
    public static RewardedAds getInstance(Activity activity){
        if (sInstance ==null){
            sInstance =new RewardedAds(activity);
            if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1","getInstance:new myRewardedAds called");
        }else{
            if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1","myRewardedAds instance exist");
        }
        return sInstance;
    }

    public void loadRewardedAd(Context context){
        // The preference keyed by the rewarded_id resource overrides the AdMob_rewarded_ID
        // default; prefs come from MyApp.instance, strings from the passed context.
        String sBannerID = MyApp.instance.prefs.getString(context.getString(R.string.rewarded_id), context.getString(R.string.AdMob_rewarded_ID));
        if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "sBannerID:myRewardedAds:" + sBannerID);
        RewardedAd.load(context, sBannerID,
            adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only the flag is cleared; the menu item's visibility is left as it was.
                        AppGlobals.menuVisible = false;
                        if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "myRewardedAds:loadRewardedAds:onAdFailedToLoad:"+loadAdError.getMessage()+":"+loadAdError.getResponseInfo()+":"+loadAdError);

                    }
                    @Override
                    public void onAdLoaded(RewardedAd o) {
                        RewardedAd ad = o;
                        if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "loadRewardedAds:onAdLoaded");
                        sAdLoaded=true;
                        AppGlobals.menuVisible = true;
                        // Menu item 0 is shown only when the menu exists, advHistory is true and
                        // advanced features are not yet accepted; once they are accepted the item
                        // is left as it was even though menuVisible is true.
                        if ((AppGlobals.optionsMenu != null) && (MyApp.instance.prefs.getBoolean("advHistory",false)) &&
                            (!PrefsManager.getInstance().isAdvancedFeaturesAccepted())) {
                                AppGlobals.optionsMenu.getItem(0).setVisible(true);
                                if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1",
                                    "Show bonus icon");
                        }else {
                            if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "Not show bonus icon");
                            if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "mainMenu:"+ AppGlobals.optionsMenu);
                            if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "advHistory:"+MyApp.instance.prefs.getBoolean("advHistory",false));
                            if (DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1", "getUserAcceptedAdvancedFeatures:"+PrefsManager.getInstance().isAdvancedFeaturesAccepted());
                        }
                        // The callback keeps this instance and the application, not an activity
                        // that may be gone by then, so dismissing the ad starts the next load.
                        rewardedAd = ad;
                        RewardedAdCallback adCallback = new RewardedAdCallback(RewardedAds.this, MyApp.instance);
                        rewardedAd.setFullScreenContentCallback(adCallback);
                    }

                });
    }

}

package app.analysis;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Attached to each loaded rewarded ad. It keeps a context so a replacement ad can be requested
 * when this one is dismissed.
 */
public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardedAds owner;
    public final Context context;
    public RewardedAdCallback(RewardedAds owner, Context context) {this.owner=owner; this.context=context;}

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (RewardedAds.DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1",
            "loadRewardedAds:Ad failed to show");
    }

    @Override
    public void onAdShowedFullScreenContent() {
            // Drop the shown ad so it is not shown a second time.
            owner.rewardedAd = null;
            if (RewardedAds.DEBUG) Log.d(RewardedAds.class.getPackage().getName()+ ".h1",
                    "loadRewardedAds:Ad was shown");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        if (RewardedAds.DEBUG) Log.d(RewardedAds.class.getPackage().getName()+".h1",
            "loadRewardedAds:Ad was dismissed");
        // Item 0 is the bonus item that RewardedAds may make visible on load. It stays hidden
        // until a new ad loads.
        AppGlobals.menuVisible = false;
        if (AppGlobals.optionsMenu != null) AppGlobals.optionsMenu.getItem(0).setVisible(false);
        // Reload at once so a new ad is ready. A successful load may show the item again.
        owner.loadRewardedAd(context);
    }
}

/*
 * Handles a dialog button click by showing the main activity's rewarded ad, when one is held. When
 * the user earns the reward, its amount and type are stored on the shared RewardedAds object and
 * the advanced-features flag is set. With no ad, the click only writes a debug log when
 * RewardedAds.DEBUG is on.
 */
package app.analysis;

import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAd;

import net.gallatia.nzlotto.MainActivity;

public final class RewardedAdDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RewardedAdDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RewardedAds rewardedAds = activity.rewardedAds;
        RewardedAd rewardedAd = rewardedAds.rewardedAd;
        // The ad is read from the activity at click time, so a null value means there is nothing
        // to show.
        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardItem -> {
                // The reward turns the advanced features on and keeps the reward's amount and type.
                rewardedAds.loadCount = rewardItem.getAmount();
                rewardedAds.statusText = rewardItem.getType();
                PrefsManager.setAdvancedFeaturesAccepted(true);
            });
        } else {
            if (RewardedAds.DEBUG) {
                Log.d("f9.h1", "rewarded ads not ready yet");
                return;
            }
            return;
        }
    }
}

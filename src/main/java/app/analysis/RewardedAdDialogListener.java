package app.analysis;

import android.content.DialogInterface;
import android.util.Log;

import net.gallatia.nzlotto.MainActivity;

public final class RewardedAdDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RewardedAdDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only a loaded ad is shown. Otherwise the click does nothing beyond a debug log.
        RewardedAds rewardedAds = activity.rewardedAds;
        o3.a_2 rewardedAd = rewardedAds.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.d(activity, new s2.p_2(rewardedAds));
        } else {
            if (RewardedAds.DEBUG) {
                Log.d("f9.h1", "rewarded ads not ready yet");
                return;
            }
            return;
        }
    }
}

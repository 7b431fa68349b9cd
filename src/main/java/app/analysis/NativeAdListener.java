/*
 * Logs ad load success and failure under LatestFragment's tag, only when the owning fragment's
 * debug flag is set; it takes no other action on either event.
 */
package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListener extends AdListener {
    public final LatestFragment owner;

    public NativeAdListener(LatestFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        if (owner.debug) Log.d(LatestFragment.TAG, "loadNativeAd:withAdListener:onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (owner.debug) Log.d(LatestFragment.TAG, "loadAdError:" + loadAdError.getMessage());
    }
}

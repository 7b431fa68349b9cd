package app.analysis;

import android.util.Log;

/**
 * Both callbacks only log, and only when the owner's debug flag is set.
 */
public final class NativeAdListener extends x2.c_2 {
    public final LatestFragment owner;

    public NativeAdListener(LatestFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void e() {
        if (owner.debug) Log.d(LatestFragment.TAG, "loadNativeAd:withAdListener:onAdLoaded");
    }

    @Override
    public void c(x2.k_2 loadAdError) {
        if (owner.debug) Log.d(LatestFragment.TAG, "loadAdError:" + loadAdError.b);
    }
}

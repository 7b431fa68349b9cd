/*
 * When a full-screen ad is dismissed, starts loading the next ad through the wrapped load
 * callback's outer object, passing that callback's app; the dismissal is logged only under
 * InterstitialAds.DEBUG.
 */
package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {

    public final InterstitialAds.AdLoadCallback callback;

    public AdDismissCallback(InterstitialAds.AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        if (InterstitialAds.DEBUG) Log.d("f9.f1", "onAdDismissedFullScreenContent");
        callback.outer.loadAd(callback.app);
    }

}

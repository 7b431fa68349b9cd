/*
 * Each run builds a fresh ad loader for the stored ad unit, hands the same fragment to both the ad
 * handler and the listener, and starts a single request.
 */
package helpers;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.analysis.LatestFragment;
import app.analysis.LatestNativeAdInflater;
import app.analysis.NativeAdListener;

/**
 * Posted to LatestFragment's native ad container: loads one native ad, which
 * LatestNativeAdInflater shows. The int argument plays no role.
 */
public final class UpdateNativeAdTask implements Runnable {
    public final LatestFragment fragment;
    public final String adUnitId;

    public UpdateNativeAdTask(int type, LatestFragment fragment, String adUnitId) {
        this.fragment = fragment;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        // Nothing is loaded once the fragment is detached.
        if (fragment.activity == null) {
            return;
        }
        // LatestNativeAdInflater receives the loaded ad and NativeAdListener the load events; both
        // hold the same fragment, so the result reaches that fragment's views.
        AdLoader adLoader = new AdLoader.Builder(fragment.activity, adUnitId)
                .forNativeAd(new LatestNativeAdInflater(fragment))
                .withAdListener(new NativeAdListener(fragment))
                .build();
        // The request carries no extras; loadAd returns at once and the outcome arrives later
        // through the two handlers above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

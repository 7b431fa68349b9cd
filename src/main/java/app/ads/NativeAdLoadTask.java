/*
 * Runnable that, while its RandomFragment still has an activity, builds an AdLoader for adUnitId
 * with that activity as context, sends the loaded native ad to NativeAdInflater and ad events to
 * BannerAdListener, both bound to the same fragment, and issues one default AdRequest.
 */
package app.ads;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.analysis.BannerAdListener;
import app.analysis.NativeAdInflater;
import app.analysis.RandomFragment;

/**
 * Posted to RandomFragment's native ad container: loads one native ad, which NativeAdInflater
 * shows. The int argument plays no role.
 */
public final class NativeAdLoadTask implements Runnable {
    public final RandomFragment fragment;
    public final String adUnitId;

    public NativeAdLoadTask(int type, RandomFragment fragment, String adUnitId) {
        this.fragment = fragment;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        // Nothing is loaded once the fragment is detached.
        if (fragment.activity == null) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(fragment.activity, adUnitId)
                .forNativeAd(new NativeAdInflater(fragment))
                .withAdListener(new BannerAdListener(fragment))
                .build();
        // Each run builds a new loader and request, so running the task twice requests two ads.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

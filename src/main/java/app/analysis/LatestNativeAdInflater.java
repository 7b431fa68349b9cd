/*
 * Native ad load callback for LatestFragment that keeps at most one live ad in host.nativeAd: the
 * previous ad is always destroyed before the new one is either shown or dropped.
 */
package app.analysis;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import net.gallatia.nzlotto.R;

/**
 * LatestFragment's counterpart of NativeAdInflater: when a native ad has been loaded, inflates
 * a native ad view, fills it with NativeAdInflater.populate and keeps the ad in the fragment's
 * nativeAd.
 */
public final class LatestNativeAdInflater implements NativeAd.OnNativeAdLoadedListener
{
    public final LatestFragment host;
    public LatestNativeAdInflater(LatestFragment host)
    {
        this.host=host;
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd)
    {
        // Destroy the previous native ad
        if(host.nativeAd!=null) host.nativeAd.destroy();
        if(host.activity!=null)
        {
            // Stored before inflation, so even if no inflater is returned the ad stays referenced
            // and is destroyed when the next ad arrives.
            host.nativeAd=nativeAd;
            LayoutInflater inflater=(LayoutInflater)host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null&&host.activity!=null)
            {
                // attachToRoot is false because the view is added by hand below, after the
                // container's earlier children are removed, so only one ad view shows at a time.
                final NativeAdView adView=(NativeAdView)inflater.inflate(R.layout.ads_native_draw_layout, host.container, false);
                NativeAdInflater.populate(adView, host.nativeAd);
                host.binding.nativeAdViewContainer.removeAllViews();
                host.binding.nativeAdViewContainer.addView(adView);
            } //Inflater!=null
        } //activity!=null
        else
        {
            // The host has lost its activity: the new ad is not shown, and none stays in the host.
            nativeAd.destroy();
            host.nativeAd=null;
        }
    }//OnNativeLoad...
}

/*
 * Loads a banner ad into the host fragment's ad container when run, sizing the host's ad view from
 * the app's ad size, and does nothing once the fragment's activity or binding is gone.
 */
package app.analysis;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class AdBannerRunnable implements Runnable {

    public final HistoryFragment host;

    public AdBannerRunnable(HistoryFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.activity == null || host.binding == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize size = host.app.getAdSize();
        // The size is set before loadAd is called with the request.
        host.adView.setAdSize(size);
        host.adView.loadAd(adRequest);
        // Emptying the container first means a repeat run does not add the same view twice.
        host.binding.adViewContainer.removeAllViews();
        host.binding.adViewContainer.addView(host.adView);
    }

}

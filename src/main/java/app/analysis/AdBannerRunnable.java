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
        HistoryFragment history = this.host;
        // Returns early when the host has no activity or binding, so no request is built.
        if (history.activity == null || history.binding == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize size = history.app.getAdSize();
        // The size is set before loadAd is called with the request.
        history.adView.setAdSize(size);
        history.adView.loadAd(adRequest);
        // The container is cleared first, so adView is its only child.
        history.binding.adViewContainer.removeAllViews();
        history.binding.adViewContainer.addView(history.adView);
    }

}

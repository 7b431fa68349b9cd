package app.analysis;

import com.google.android.gms.ads.AdRequest;

/**
 * Loads the chart page's banner and puts it into the ad container once the container is laid out.
 */
public final class ChartBannerRunnable implements Runnable {

    public final ChartFragment host;

    public ChartBannerRunnable(ChartFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ChartFragment chart = this.host;
        // Returns early when the host has no activity or binding, so no request is built.
        if (chart.activity == null || chart.binding == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        chart.adView.setAdSize(chart.app.getAdSize());
        chart.adView.loadAd(adRequest);
        // The container is cleared first, so adView is its only child.
        chart.binding.adViewContainer.removeAllViews();
        chart.binding.adViewContainer.addView(chart.adView);
    }

}

package app.analysis;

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
        x2.e_2 adRequest = new x2.e_2(new x2.e_2.a_2());
        x2.f_2 size = history.app.a();
        // The size is set before b is called with the request.
        history.adView.setAdSize(size);
        history.adView.b(adRequest);
        // The container is cleared first, so adView is its only child.
        history.binding.a.removeAllViews();
        history.binding.a.addView(history.adView);
    }

}

package app.analysis;

public class AdLoadTask implements Runnable {
    public final RandomFragment fragment;

    public AdLoadTask(RandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing once binding is cleared. The container is emptied first so only this banner
        // stays attached.
        if (fragment.binding != null) {
            x2.e_2.a_2 adLoaderBuilder = new x2.e_2.a_2();
            x2.e_2 adRequest = new x2.e_2(adLoaderBuilder);
            fragment.bannerAd.setAdSize(fragment.app.getAdSize());
            fragment.bannerAd.b(adRequest);
            fragment.binding.adViewContainer.removeAllViews();
            fragment.binding.adViewContainer.addView(fragment.bannerAd);
        }
    }
}

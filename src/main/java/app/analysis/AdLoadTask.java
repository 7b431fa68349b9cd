/*
 * Runnable that sizes and loads the fragment's banner ad and makes it the only child of the
 * fragment's ad container; the run does nothing while the fragment's binding is null.
 */
package app.analysis;

import com.google.android.gms.ads.AdRequest;

public class AdLoadTask implements Runnable {
    public final RandomFragment fragment;

    public AdLoadTask(RandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.binding != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            fragment.bannerAd.setAdSize(fragment.app.getAdSize());
            fragment.bannerAd.loadAd(adRequest);
            // Clearing before adding keeps the banner the container's single child, so a repeated
            // run does not stack a second copy.
            fragment.binding.adViewContainer.removeAllViews();
            fragment.binding.adViewContainer.addView(fragment.bannerAd);
        }
    }
}

/*
 * Loads a banner into the fragment's adView, sized by the app, and puts that view alone in the ad
 * container.
 */
package app.analysis;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class BannerAdUpdater implements Runnable {

    public final LatestFragment owner;

    public BannerAdUpdater(LatestFragment owner){
        this.owner=owner;
    }

    @Override
    public void run(){
        // With a null binding the container can't be reached, so nothing runs, not even the ad
        // load.
        if (owner.binding!=null){
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = owner.app.getAdSize();
            owner.adView.setAdSize(adSize);
            owner.adView.loadAd(adRequest);
            owner.binding.adViewContainer.removeAllViews();
            owner.binding.adViewContainer.addView(owner.adView);
        }
    }

}

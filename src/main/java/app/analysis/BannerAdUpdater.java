package app.analysis;

public final class BannerAdUpdater implements Runnable {

    public final LatestFragment owner;

    public BannerAdUpdater(LatestFragment owner){
        this.owner=owner;
    }

    @Override
    public void run(){
        // Does nothing while the binding is null.
        if (owner.binding!=null){
            x2.e_2.a_2 adRequestBuilder = new x2.e_2.a_2();
            x2.e_2 adRequest = new x2.e_2(adRequestBuilder);
            x2.f_2 adSize = owner.app.getAdSize();
            owner.adView.setAdSize(adSize);
            owner.adView.b(adRequest);
            // Clearing first also detaches adView if it is already in this container. addView
            // throws for a view that still has a parent.
            owner.binding.container.removeAllViews();
            owner.binding.container.addView(owner.adView);
        }
    }

}

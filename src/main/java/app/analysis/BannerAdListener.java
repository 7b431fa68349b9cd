package app.analysis;

import android.util.Log;

public final class BannerAdListener extends x2.c_2
{
    public final RandomFragment host;
    public BannerAdListener(RandomFragment host)
    {
        this.host=host;
    }

    // Banner ad loaded
    @Override
    public final void e()
    {
        if(host.debug) Log.d(RandomFragment.TAG, "onAdLoaded");
    }
    // Banner ad failed to load; log the error message
    @Override
    public final void c(x2.k_2 loadAdError)
    {
        if(host.debug) Log.d(RandomFragment.TAG, "loadAdError:"+loadAdError.b);
    }
}

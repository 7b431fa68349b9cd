/*
 * Logs a banner ad's load success or failure under RandomFragment's tag, and only when the host
 * fragment's debug flag is set. It changes no state.
 */
package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener
{
    /**
     * Read only for its debug flag.
     */
    public final RandomFragment host;
    public BannerAdListener(RandomFragment host)
    {
        this.host=host;
    }

    // Banner ad loaded
    @Override
    public final void onAdLoaded()
    {
        if(host.debug) Log.d(RandomFragment.TAG, "onAdLoaded");
    }
    // Banner ad failed to load; log the error message
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError)
    {
        if(host.debug) Log.d(RandomFragment.TAG, "loadAdError:"+loadAdError.getMessage());
    }
}

// Stand-in for Google Mobile Ads' AdSize: a banner size in dp, used by the stand-in AdView for its placeholder.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The full given width (dp) with a standard banner height: 90 from 728 dp, 60 from 468 dp, else 50. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored; the real method sizes the banner from the screen.
        int height = width >= 728 ? 90 : width >= 468 ? 60 : 50;
        return new AdSize(width, height);
    }
}

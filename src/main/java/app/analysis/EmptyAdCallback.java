package app.analysis;

import com.google.android.gms.ads.VideoController;

/**
 * Overrides onVideoEnd() with an empty body, so that notification is ignored.
 */
public final class EmptyAdCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
    }
}

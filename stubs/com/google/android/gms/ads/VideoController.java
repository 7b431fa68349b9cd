// Stand-in for Google Mobile Ads' VideoController: the placeholder media has no video, so no video event ever comes.
package com.google.android.gms.ads;

public final class VideoController {
    public VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public VideoLifecycleCallbacks() {
        }

        public void onVideoEnd() {
        }
    }
}

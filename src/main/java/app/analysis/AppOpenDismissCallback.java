/*
 * On dismissal of an app-open ad, clears the manager's held ad and the shared showing flag, then
 * has the manager fetch a replacement.
 */
package app.analysis;

import com.google.android.gms.ads.FullScreenContentCallback;

import net.gallatia.nzlotto.AppOpenManager;

/**
 * Runs onAdDismissedFullScreenContent when an app-open ad is dismissed.
 */
public final class AppOpenDismissCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenDismissCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        // isShowingAd is static, so this reset holds for every AppOpenManager.
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

}

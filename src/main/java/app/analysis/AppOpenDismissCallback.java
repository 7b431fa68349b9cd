package app.analysis;

import net.gallatia.nzlotto.AppOpenManager;

/**
 * Runs m when an app-open ad is dismissed.
 */
public final class AppOpenDismissCallback extends androidx.fragment.app.s_2 {

    public final AppOpenManager manager;

    public AppOpenDismissCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void m() {
        // Clears the used ad and the showing flag before fetching the next one.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd2();
    }

}

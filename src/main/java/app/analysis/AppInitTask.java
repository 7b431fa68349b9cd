package app.analysis;

import net.gallatia.nzlotto.MyApp;

/**
 * Only reads MyApp.instance into a local; nothing else runs.
 */
public final class AppInitTask implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
        MyApp instance = MyApp.instance;
    }
}

package app.analysis;

/**
 * Does nothing when the ads SDK has finished initializing.
 */
public final class AppInitTask implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
    }
}

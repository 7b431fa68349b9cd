package app.analysis;

import net.gallatia.nzlotto.MyApp;

/**
 * Only reads MyApp.instance into a local; nothing else runs.
 */
public final class AppInitTask implements c3.b_2 {
    @Override
    public final void a() {
        MyApp instance = MyApp.instance;
    }
}

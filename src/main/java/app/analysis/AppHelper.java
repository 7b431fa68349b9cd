/*
 * Supplies its class name as TAG, which NetworkMonitor logs capability changes under.
 */
package app.analysis;

import net.gallatia.nzlotto.MyApp;

public final class AppHelper {

    public final String TAG = AppHelper.class.getName();

    public AppHelper(final MyApp app) {

    }

}

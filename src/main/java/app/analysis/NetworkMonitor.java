/*
 * Mirrors connectivity into the global AppGlobals.isReady flag: a network becoming available sets
 * it true, while the losing, lost and unavailable callbacks set it false. Capability changes are
 * only logged, under the owning AppHelper's TAG, and leave the flag alone.
 */
package app.analysis;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {

    public final AppHelper owner;

    public NetworkMonitor(AppHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        AppGlobals.isReady = true;
    }

    @Override
    public final void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        // The flag is cleared on the warning, before the network is gone, and is not tracked per
        // network, so the latest callback from any network wins.
        AppGlobals.isReady = false;
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        AppGlobals.isReady = false;
    }

    @Override
    public final void onUnavailable() {
        super.onUnavailable();
        AppGlobals.isReady = false;
    }

    @Override
    public final void onCapabilitiesChanged(Network network,
                                      NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        Log.d(owner.TAG, "onCapabilitiesChanged:" + networkCapabilities);
    }
}

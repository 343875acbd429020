/*
 * Forwards each connectivity change to its fragment inverted, so losing the network passes true.
 */
package im.crisp.client.internal.chat;

import im.crisp.client.internal.network.NetworkMonitor;

// The offline banner follows connectivity.
record ChatNetworkListener(ChatFragment fragment) implements NetworkMonitor.Listener {
    @Override
    public void onNetworkChanged(boolean online) {
        ChatFragment.callSetOfflineBannerVisibility(fragment, !online);
    }
}

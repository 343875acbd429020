package im.crisp.client.internal.chat;

import im.crisp.client.internal.network.NetworkMonitor;

// The offline banner follows connectivity.
final class ChatNetworkListener implements NetworkMonitor.Listener {
    private final ChatFragment fragment;

    ChatNetworkListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChanged(boolean online) {
        ChatFragment.callSetOfflineBannerVisibility(fragment, !online);
    }
}

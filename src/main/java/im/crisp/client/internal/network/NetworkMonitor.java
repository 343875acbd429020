/*
 * Turns each connectivity broadcast into one online flag and hands it to every listener. The list
 * is static, so all instances share it and a listener added once hears any registered monitor.
 */
package im.crisp.client.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Registered for connectivity changes by the host activity; tells the listeners.
public final class NetworkMonitor extends BroadcastReceiver {
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onNetworkChanged(boolean online);
    }

    public static boolean isOnline(Context context) {
        // No active network gives null, which counts as offline.
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void addListener(Listener listener) { listeners.add(listener); }

    public static void removeListener(Listener listener) { listeners.remove(listener); }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Computed once per broadcast, so every listener gets the same value.
        boolean online = isOnline(context);
        listeners.forEach(l -> l.onNetworkChanged(online));
    }
}

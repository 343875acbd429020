package im.crisp.client.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onNetworkChanged(boolean online);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void addListener(Listener listener) { listeners.add(listener); }

    public static void removeListener(Listener listener) { listeners.remove(listener); }

    // Called by the host activity when connectivity changes.
    public static void notifyListeners(Context context) {
        boolean online = isOnline(context);
        listeners.forEach(l -> l.onNetworkChanged(online));
    }
}

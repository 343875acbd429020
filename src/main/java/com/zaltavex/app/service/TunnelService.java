/*
 * Runs the VPN tunnel as a foreground service. An intent without the STOP action opens a tunnel
 * for the profile named in its "profile" extra, and STOP or a revoked permission closes it. Every
 * state change and log line goes out as a REPORT broadcast limited to this package, which
 * MainActivity's receiver turns into its state and log list. The open descriptor is the only
 * state, and stop always clears it.
 */
package com.zaltavex.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.zaltavex.app.R;

import events.EventType;

import java.net.InetAddress;

import results.ResultUtils;

public final class TunnelService extends VpnService {
    public static final String REPORT = "com.zaltavex.app.REPORT";
    public static final String STOP = "com.zaltavex.app.STOP";
    private ParcelFileDescriptor tunnel;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // STOP is handled before any notification work, so stopping never posts a new
        // notification.
        if (STOP.equals(intent.getAction())) {
            stop();
            return START_NOT_STICKY;
        }
        String profile = intent.getStringExtra("profile");
        report("state", EventType.Starting);
        var notification = new Notification.Builder(this);
        // Notification channels exist only from API 26; older versions use the builder without
        // one.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("vpn", "VPN", NotificationManager.IMPORTANCE_LOW));
            notification.setChannelId("vpn");
        }
        // startForeground comes before the tunnel is built, so the service is already foreground
        // even when establish fails.
        startForeground(1, notification.setSmallIcon(R.drawable.ic_notification).setContentTitle(profile).build());
        try {
            // A private subnet of its own: no other traffic is routed into the tunnel.
            tunnel = new Builder().setSession(profile)
                    .addAddress(InetAddress.getByName("10.111.0.2"), 24)
                    .addRoute(InetAddress.getByName("10.111.0.0"), 24).establish();
            // establish returns null rather than throwing when the app is not prepared as the VPN,
            // so both outcomes get a log line.
            report("line", getString(tunnel == null ? R.string.tunnel_failed : R.string.tunnel_up, profile));
        } catch (Exception e) {
            report("line", e);
        }
        // Any failure, thrown or null, ends in stop, which reports Stopping and Stopped after the
        // earlier Starting.
        if (tunnel == null) stop();
        else report("state", EventType.Started);
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        stop();
    }

    private void stop() {
        report("state", EventType.Stopping);
        if (tunnel != null) ResultUtils.closeFinally(tunnel, null);
        tunnel = null;
        stopForeground(true);
        stopSelf();
        report("state", EventType.Stopped);
    }

    private void report(String key, Object value) {
        // toString turns an EventType into its name, for EventType.valueOf on the receiving side,
        // and an exception into its class and message.
        sendBroadcast(new Intent(REPORT).setPackage(getPackageName()).putExtra(key, value.toString()));
    }
}

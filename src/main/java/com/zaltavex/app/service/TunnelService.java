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

import java.io.IOException;
import java.net.InetAddress;

// The VPN service: holds the tunnel named after the profile and reports to MainActivity.
public final class TunnelService extends VpnService {
    public static final String ACTION_REPORT = "com.zaltavex.app.REPORT";
    public static final String ACTION_STOP = "com.zaltavex.app.STOP";
    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_LINE = "line";
    private ParcelFileDescriptor tunnel;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_STOP.equals(intent.getAction())) {
            stop();
            return START_NOT_STICKY;
        }
        String profile = intent.getStringExtra(EXTRA_PROFILE);
        report(EXTRA_STATE, EventType.Starting.name());
        startForeground(1, notification(profile));
        try {
            // A private subnet of its own: only the tunnel's address is routed into it.
            tunnel = new Builder().setSession(profile)
                    .addAddress(InetAddress.getByAddress(new byte[]{10, 111, 0, 2}), 24)
                    .addRoute(InetAddress.getByAddress(new byte[]{10, 111, 0, 0}), 24).establish();
        } catch (Exception e) {
            report(EXTRA_LINE, e.toString());
        }
        if (tunnel == null) {
            report(EXTRA_LINE, getString(R.string.tunnel_failed));
            stop();
        } else {
            report(EXTRA_LINE, getString(R.string.tunnel_up, profile));
            report(EXTRA_STATE, EventType.Started.name());
        }
        return START_NOT_STICKY;
    }

    private void stop() {
        report(EXTRA_STATE, EventType.Stopping.name());
        try {
            if (tunnel != null) tunnel.close();
        } catch (IOException e) {
            report(EXTRA_LINE, e.toString());
        }
        tunnel = null;
        stopForeground(true);
        stopSelf();
        report(EXTRA_STATE, EventType.Stopped.name());
    }

    private Notification notification(String profile) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("vpn", getString(R.string.vpn_running), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "vpn");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(profile)
                .setContentText(getString(R.string.vpn_running)).setOngoing(true).build();
    }

    // In-app broadcast, received by MainActivity.
    private void report(String key, String value) {
        sendBroadcast(new Intent(ACTION_REPORT).setPackage(getPackageName()).putExtra(key, value));
    }
}

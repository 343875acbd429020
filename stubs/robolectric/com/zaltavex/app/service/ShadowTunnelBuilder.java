package com.zaltavex.app.service;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

// The device's tunnel: establish() records the session until its descriptor (no file) is closed.
@Implements(VpnService.Builder.class)
public class ShadowTunnelBuilder {
    public static String session;
    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected ParcelFileDescriptor establish() {
        // Unlike the platform, establish() opens no tun interface and never returns null for an
        // unprepared app.
        session = ReflectionHelpers.getField(ReflectionHelpers.getField(builder, "mConfig"), "session");
        return new ParcelFileDescriptor((ParcelFileDescriptor) null) {
            @Override
            public void close() {
                session = null;
            }
        };
    }
}

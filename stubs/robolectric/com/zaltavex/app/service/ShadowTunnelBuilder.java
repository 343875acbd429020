package com.zaltavex.app.service;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

// Stands in for the device's tunnel: establish() gives a pipe end and records the session name.
@Implements(VpnService.Builder.class)
public class ShadowTunnelBuilder {
    public static String session;
    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        session = ReflectionHelpers.getField(ReflectionHelpers.getField(builder, "mConfig"), "session");
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        pipe[1].close();
        return pipe[0];
    }
}

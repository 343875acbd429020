/*
 * Starts a service from a stored intent through the application context, choosing the start call
 * by API level, and completes with Empty.INSTANCE.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import appcontext.AppContextProvider;

import base.Empty;

import compat.ServiceCompatHelper;

import continuations.Resumable;

import coroutine.SuspendBlock;

import functions.BinaryFunction;

import results.ResultUtils;

public final class VpnServiceStarter extends SuspendBlock implements BinaryFunction {
    public final Intent startIntent;

    public VpnServiceStarter(Intent intent, Resumable completion) {
        super(2, completion);
        this.startIntent = intent;
    }

    @Override
    public final Object resume(Object result) {
        ResultUtils.throwOnFailure(result);
        Context appContext = AppContextProvider.get();
        // From API 26 on, a service started while the app may be in the background must go through
        // startForegroundService. That service must then call startForeground promptly or it is
        // stopped.
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceCompatHelper.startForegroundService(appContext, this.startIntent);
        } else {
            appContext.startService(this.startIntent);
        }
        return Empty.INSTANCE;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new VpnServiceStarter(this.startIntent, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke makes a copy bound to the new completion and runs it at once.
        return ((VpnServiceStarter) create(scope, (Resumable) completion)).resume(Empty.INSTANCE);
    }
}

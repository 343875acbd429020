/*
 * Asks the user for VPN permission when it is needed and returns a Boolean telling whether a
 * permission screen was launched. create and invoke build a fresh instance for each completion and
 * run it with an empty result.
 */
package app.bridge;

import android.content.Intent;
import android.net.VpnService;

import base.Empty;

import com.zaltavex.app.ui.MainActivity;

import continuations.Resumable;

import coroutine.SuspendBlock;

import events.ServiceEvent;

import functions.BinaryFunction;

import results.ResultUtils;

public final class VpnPermissionRequester extends SuspendBlock implements BinaryFunction {
    public final MainActivity activity;

    public VpnPermissionRequester(MainActivity mainActivity, Resumable completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Object resume(Object result) {
        boolean launched = false;
        ResultUtils.throwOnFailure(result);
        try {
            // prepare returns null when the app already holds VPN consent; then nothing is
            // launched and the result stays false.
            Intent intentPrepare = VpnService.prepare(this.activity);
            if (intentPrepare != null) {
                this.activity.vpnPermissionLauncher.launch(intentPrepare);
                launched = true;
            }
        } catch (Exception e) {
            // Any failure is sent to the activity as a RequestVPNPermission event carrying the
            // exception message, and the result is false.
            this.activity.sendEvent(ServiceEvent.RequestVPNPermission, e.getMessage());
        }
        return Boolean.valueOf(launched);
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new VpnPermissionRequester(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnPermissionRequester) create(scope, (Resumable) completion)).resume(Empty.INSTANCE);
    }
}

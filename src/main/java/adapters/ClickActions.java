/*
 * Handles the start/stop button of the main screen by reading the activity's current tunnel state:
 * one case asks TunnelService to stop, every other case goes through the VPN permission request
 * before MainActivity.startTunnel.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.bridge.SwitchMapHolder;
import app.bridge.VpnPermissionRequester;

import com.zaltavex.app.service.TunnelService;
import com.zaltavex.app.ui.MainActivity;

public record ClickActions(MainActivity activity, int kind) implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Only a state that the switch table maps to 1 sends STOP; every other state takes the
        // start path below.
        if (SwitchMapHolder.$SwitchMap$events$EventType[activity.state.getValue().ordinal()] == 1)
            activity.startService(new Intent(activity, TunnelService.class).setAction(TunnelService.STOP));
        // true: the permission screen opened; its result starts or cancels.
        else if (!(Boolean) new VpnPermissionRequester(activity, null).invoke(LifecycleOwnerKt.getLifecycleScope(activity), null))
            activity.startTunnel();
    }
}

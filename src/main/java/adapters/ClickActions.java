package adapters;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.bridge.SwitchMapHolder;
import app.bridge.VpnPermissionRequester;

import com.zaltavex.app.service.TunnelService;
import com.zaltavex.app.ui.MainActivity;

// Kind 1 (the only one): the Log page's button starts or stops the VPN service.
public final class ClickActions implements View.OnClickListener {
    public final MainActivity activity;

    public ClickActions(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (SwitchMapHolder.$SwitchMap$events$EventType[activity.state.getValue().ordinal()]) {
            case 1:
                activity.startService(new Intent(activity, TunnelService.class).setAction(TunnelService.ACTION_STOP));
                break;
            default:
                // true: the permission screen opened, and its result starts or cancels.
                if (!(Boolean) new VpnPermissionRequester(activity, null).invoke(LifecycleOwnerKt.getLifecycleScope(activity), null))
                    activity.startTunnel();
        }
    }
}

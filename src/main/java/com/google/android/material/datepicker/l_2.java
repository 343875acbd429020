package com.google.android.material.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.VpnService;
import android.view.View;
import android.widget.EditText;

import com.zaltavex.app.Profiles;
import com.zaltavex.app.R;

import java.util.ArrayList;
import java.util.List;

// The app's click listener: kind 8 lists the apps offering a VPN service, kind 9 adds a profile.
public final class l_2 implements View.OnClickListener {
    public final int kind;

    public l_2(Object owner, int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        switch (kind) {
            case 8:
                PackageManager pm = context.getPackageManager();
                List<String> apps = new ArrayList<>();
                for (ResolveInfo info : pm.queryIntentServices(new Intent(VpnService.SERVICE_INTERFACE), 0))
                    apps.add(info.loadLabel(pm) + " (" + info.serviceInfo.packageName + ")");
                AlertDialog.Builder scan = new AlertDialog.Builder(context).setTitle(R.string.scan_vpn);
                if (apps.isEmpty()) scan.setMessage(R.string.no_vpn_apps);
                else scan.setItems(apps.toArray(new String[0]), null);
                scan.show();
                break;
            case 9:
                EditText name = new EditText(context);
                name.setSingleLine();
                new AlertDialog.Builder(context).setTitle(R.string.add_profile).setView(name)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            String text = name.getText().toString().trim();
                            if (!text.isEmpty()) Profiles.add(text);
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}

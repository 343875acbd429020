/*
 * Opens one of two dialogs, chosen by kind. Kind 8 lists the packages that declare a VPN service,
 * and kind 9 asks for a new profile name and stores it through Profiles. Any other kind does
 * nothing.
 */
package com.zaltavex.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;
import android.widget.EditText;

import com.zaltavex.app.Profiles;
import com.zaltavex.app.R;

import java.util.ArrayList;

public record DialogClickActions(Object owner, int kind) implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        var context = view.getContext();
        var dialog = new AlertDialog.Builder(context);
        switch (kind) {
            case 8:
                var apps = new ArrayList<String>();
                // Every matching service adds its package name, so a package that declares two VPN
                // services is listed twice.
                for (var info : context.getPackageManager().queryIntentServices(new Intent(VpnService.SERVICE_INTERFACE), 0))
                    apps.add(info.serviceInfo.packageName);
                if (apps.isEmpty()) dialog.setMessage(R.string.no_vpn_apps);
                else dialog.setItems(apps.toArray(new String[0]), null);
                dialog.setTitle(R.string.scan_vpn).show();
                break;
            case 9:
                var name = new EditText(context);
                name.setSingleLine();
                dialog.setTitle(R.string.add_profile).setView(name).setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (d, which) -> {
                            // The name is trimmed, so "  home " is stored as "home", and a blank
                            // entry adds nothing.
                            var text = name.getText().toString().trim();
                            if (!text.isEmpty()) Profiles.add(text);
                        }).show();
        }
    }
}

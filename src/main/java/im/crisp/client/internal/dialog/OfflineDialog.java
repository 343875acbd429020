/*
 * A button-less alert showing the offline message; closing it is left to whoever shows it or to
 * default cancelling.
 */
package im.crisp.client.internal.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;

// Shown while connecting.
public final class OfflineDialog extends DialogFragment {
    public static OfflineDialog newInstance() { return new OfflineDialog(); }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.crisp_dialog_offline).create();
    }
}

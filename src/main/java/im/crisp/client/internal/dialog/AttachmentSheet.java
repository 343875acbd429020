package im.crisp.client.internal.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;

public final class AttachmentSheet extends DialogFragment {
    public static AttachmentSheet newInstance() { return new AttachmentSheet(); }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.crisp_dialog_attachments).create();
    }
}

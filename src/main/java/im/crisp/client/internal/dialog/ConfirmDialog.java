/*
 * An alert reporting a failure, whose retry button calls the callback's onConfirm and whose close
 * button calls onCancel.
 */
package im.crisp.client.internal.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;

public final class ConfirmDialog extends DialogFragment {
    private Callback callback;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * The callback is kept only in a field, so the dialog must be made here for its buttons to
     * have a target.
     */
    public static ConfirmDialog newInstance(Callback callback) {
        var dialog = new ConfirmDialog();
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.crisp_dialog_failed)
                .setPositiveButton(R.string.crisp_dialog_retry, (d, w) -> callback.onConfirm())
                .setNegativeButton(R.string.crisp_dialog_close, (d, w) -> callback.onCancel()).create();
    }
}

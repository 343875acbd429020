/*
 * An alert with the session message and one start button, which asks the controller for a new
 * conversation; that posts asynchronously and returns at once.
 */
package im.crisp.client.internal.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;

public final class SessionDialog extends DialogFragment {
    public static SessionDialog newInstance() { return new SessionDialog(); }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.crisp_dialog_session).setPositiveButton(R.string.crisp_dialog_start, (d, w) -> ChatController.getInstance().startNewConversation()).create();
    }
}

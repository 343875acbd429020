/*
 * A dialog fragment with only DialogFragment's default behaviour, made through newInstance.
 */
package im.crisp.client.internal.dialog;

import androidx.fragment.app.DialogFragment;

public final class AttachmentSheet extends DialogFragment {
    public static AttachmentSheet newInstance() { return new AttachmentSheet(); }
}

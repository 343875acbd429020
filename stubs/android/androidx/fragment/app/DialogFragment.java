// Stand-in for androidx.fragment.app.DialogFragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    private Dialog dialog;

    public Dialog onCreateDialog(Bundle saved) {
        Dialog d = new Dialog(getContext());
        if (getView() != null) d.setContentView(getView());
        return d;
    }

    public void show(FragmentManager manager, String tag) {
        BackStackRecord t = new BackStackRecord(manager);
        t.doAddOp(0, this, tag, 1);
        t.commitInternal(false);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        if (added) new BackStackRecord(manager).remove(this).commitInternal(false);
    }

    public Dialog getDialog() { return dialog; }

    @Override
    void attach(ViewGroup box) {
        dialog = onCreateDialog(bundle);
        dialog.setOnDismissListener(d -> dismiss());
        // Shown as soon as the view is made, unlike AndroidX, which shows the dialog in onStart
        // and hides it in onStop.
        dialog.show();
    }

    @Override
    void detach() { dialog.dismiss(); }
}

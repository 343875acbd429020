/*
 * Shows one message's text large on a white background; the text travels through the fragment's
 * arguments, not a field.
 */
package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.client.internal.message.Message;

// One message, full size.
public final class GalleryFragment extends Fragment {
    /**
     * Arguments are restored when the framework recreates the fragment through its no-argument
     * constructor, so the text survives that.
     */
    public static GalleryFragment newInstance(Message message) {
        var fragment = new GalleryFragment();
        var arguments = new Bundle();
        arguments.putString("text", message.text());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        var text = new TextView(inflater.getContext());
        text.setText(getArguments().getString("text"));
        text.setTextSize(32);
        // -1 has every ARGB bit set, which is opaque white.
        text.setBackgroundColor(-1);
        return text;
    }
}

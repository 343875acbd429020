/*
 * A compose panel whose whole root view, when tapped, toggles the media selection on the chat
 * fragment.
 */
package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import im.crisp.client.R;

public final class ComposeFragment extends Fragment {
    public ComposeFragment() {
        super(R.layout.crisp_fragment_compose);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Finds the chat fragment by its container id, so the host activity must place a
        // ChatFragment there, as ChatActivity does.
        view.setOnClickListener(v -> ChatFragment.callToggleMediaSelection(
                (ChatFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.crisp_fragment_chat)));
    }
}

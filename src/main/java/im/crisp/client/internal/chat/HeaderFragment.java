/*
 * A fragment that only inflates the header layout passed to its constructor.
 */
package im.crisp.client.internal.chat;

import androidx.fragment.app.Fragment;

import im.crisp.client.R;

public final class HeaderFragment extends Fragment {
    public HeaderFragment() {
        super(R.layout.crisp_fragment_header);
    }
}

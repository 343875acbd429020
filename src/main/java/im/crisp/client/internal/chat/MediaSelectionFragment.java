/*
 * Builds, in code, a vertical list with one row per Smiley constant for the media selection panel.
 */
package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.internal.smiley.SmileyAdapter;
import im.crisp.client.internal.ui.Smiley;

import java.util.Arrays;

public final class MediaSelectionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        var list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // values() returns a fresh array each call, so the adapter gets its own fixed-size list in
        // declaration order: SMILE, LAUGH, LOVE, SAD.
        list.setAdapter(new SmileyAdapter(Arrays.asList(Smiley.values())));
        return list;
    }
}

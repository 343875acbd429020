/*
 * On a swipe, removes from Profiles the entry that the adapter's lines hold at the swiped holder's
 * adapter position.
 */
package screens;

import adapters.ProfileAdapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.Profiles;

public final class ProfileTouchCallback extends ItemTouchHelper.Callback {
    public final ProfileAdapter adapter;

    public ProfileTouchCallback(ProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        Profiles.remove(adapter.lines.get(holder.getAdapterPosition()));
    }
}

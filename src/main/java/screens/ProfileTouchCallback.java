package screens;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ProfileAdapter;

import com.zaltavex.app.Profiles;

// A swipe deletes the profile of that row.
public final class ProfileTouchCallback extends ItemTouchHelper.Callback {
    public final ProfileAdapter adapter;

    public ProfileTouchCallback(ProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        Profiles.remove(adapter.names.get(holder.getAdapterPosition()));
    }
}

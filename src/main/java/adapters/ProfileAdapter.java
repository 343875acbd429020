/*
 * Lists the saved profile names and puts a check mark before the selected one. Tapping a row
 * selects that profile through Profiles, whose change listeners can then call refresh to reload
 * the list from preferences.
 */
package adapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.Profiles;
import com.zaltavex.app.databinding.FragmentConfigurationBinding;

import coroutine.Scope;

import java.util.LinkedList;

public final class ProfileAdapter extends LogAdapter {
    public final Scope scope;
    public String selected;

    public ProfileAdapter(Scope scope, FragmentConfigurationBinding binding) {
        super(new LinkedList<>());
        this.scope = scope;
    }

    public void refresh() {
        // The block runs on the scope's dispatcher, so the list is replaced and the change
        // announced on that thread.
        scope.launch((s, completion) -> {
            lines.clear();
            lines.addAll(Profiles.names());
            selected = Profiles.selected();
            notifyDataSetChanged();
            return null;
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = lines.get(position);
        ((TextView) holder.itemView).setText(name.equals(selected) ? "\u2713 " + name : name);
        // The listener captures this row's name, so a recycled row always selects the name it
        // currently shows.
        holder.itemView.setOnClickListener(view -> Profiles.select(name));
    }
}

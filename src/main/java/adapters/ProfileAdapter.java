package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.Profiles;
import com.zaltavex.app.databinding.FragmentConfigurationBinding;

import coroutine.Scope;

import java.util.ArrayList;
import java.util.List;

// The profiles, the selected one marked; a tap selects.
public final class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Scope scope;
    public List<String> names = new ArrayList<>();
    public String selected;

    public ProfileAdapter(Scope scope, FragmentConfigurationBinding binding) {
        this.scope = scope;
    }

    public void refresh() {
        scope.launch((s, completion) -> {
            names = Profiles.names();
            selected = Profiles.selected();
            notifyDataSetChanged();
            return null;
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = names.get(position);
        ((TextView) holder.itemView).setText(name.equals(selected) ? "\u2713 " + name : name);
        holder.itemView.setOnClickListener(view -> Profiles.select(name));
    }
}

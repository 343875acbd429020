/*
 * Shows a list of strings in a RecyclerView, one plain TextView per line. The list is held by
 * reference, so whoever changes it must call the adapter's notify methods afterwards.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LinkedList<String> lines;

    public LogAdapter(LinkedList<String> lines) {
        this.lines = lines;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a fresh TextView with no layout params; the anonymous subclass is needed
        // because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }
}

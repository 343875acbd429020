/*
 * Shows a list of smileys in a RecyclerView, inflating one row per item and letting
 * SmileyViewHolder bind each smiley's image and tap action.
 */
package im.crisp.client.internal.smiley;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.ui.Smiley;

import java.util.List;

public class SmileyAdapter extends RecyclerView.Adapter {
    private final List<Smiley> smileys;

    @Override
    public int getItemCount() {
        return this.smileys.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only SmileyViewHolder rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SmileyViewHolder) holder).bind(this.smileys.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SmileyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crisp_row_smiley, viewGroup, false));
    }

    /**
     * The list is kept by reference, so the adapter must be notified after the list changes.
     */
    public SmileyAdapter(List<Smiley> list) {
        this.smileys = list;
    }
}

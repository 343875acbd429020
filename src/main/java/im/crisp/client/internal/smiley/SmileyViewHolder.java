/*
 * Row holder for one smiley: bind sets its drawable and makes a tap send that smiley through the
 * chat controller.
 */
package im.crisp.client.internal.smiley;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.ui.Smiley;

final class SmileyViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatImageView smileyImage;

    private static void onSmileyClick(Smiley smiley, View view) {
        ChatController.getInstance().sendSmiley(smiley);
    }

    public final void bind(Smiley smiley) {
        this.smileyImage.setImageResource(smiley.getDrawableResId());
        // The listener is replaced on every bind, so a recycled row sends the smiley it currently
        // shows.
        this.smileyImage.setOnClickListener(view -> onSmileyClick(smiley, view));
    }

    public SmileyViewHolder(View view) {
        super(view);
        // Looked up once per row, and reused by every bind.
        this.smileyImage = view.findViewById(R.id.crisp_image_smiley);
    }
}

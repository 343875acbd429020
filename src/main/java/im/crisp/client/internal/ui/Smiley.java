/*
 * Each smiley with its drawable; names are the wire text of smiley lines, read back with valueOf,
 * and order sets the selection list.
 */
package im.crisp.client.internal.ui;

import im.crisp.client.R;

public enum Smiley {
    SMILE(R.drawable.crisp_smiley_smile), LAUGH(R.drawable.crisp_smiley_laugh), LOVE(R.drawable.crisp_smiley_love), SAD(R.drawable.crisp_smiley_sad);

    private final int drawableResId;

    Smiley(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public int getDrawableResId() { return drawableResId; }
}

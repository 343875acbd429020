/*
 * Derives opaque theme colours from the stored session config, with a built-in colour before any
 * config arrives.
 */
package im.crisp.client.internal.ui;

import static im.crisp.client.internal.store.SessionStore.getInstance;

public final class Theme {
    // The configured colour made opaque, so never 0.
    public static int getThemeId() {
        var config = getInstance().getSessionConfig();
        return (config == null ? 0x1972f5 : config.color) | 0xff000000;
    }

    public record Colors(int color) {
        public static Colors getThemeColor() { return new Colors(getThemeId()); }

        // Each channel at 75%.
        public int getShade600() { return 0xff000000 | (color >> 1 & 0x7f7f7f) + (color >> 2 & 0x3f3f3f); }

        /**
         * Replaces the alpha byte: 0x336699 with alpha 0.5 rounds to 128, giving 0x80336699.
         */
        public static int addAlpha(int color, float alpha) { return color & 0xffffff | Math.round(alpha * 255) << 24; }
    }
}

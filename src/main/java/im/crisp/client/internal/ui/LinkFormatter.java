/*
 * Returns a spannable copy of the text with every bracket removed and one underline span.
 */
package im.crisp.client.internal.ui;

import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

public final class LinkFormatter {
    // Underlines the part between [ and ], dropping the brackets.
    public static CharSequence format(String text) {
        int start = text.indexOf('[');
        // The -1 allows for the removed [: in see [docs] now, [ is at 4 and ] at 9, so 4 to 8
        // underlines docs.
        int end = text.indexOf(']') - 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(text.replaceAll("[\\[\\]]", ""));
        builder.setSpan(new UnderlineSpan(), start, end, 0);
        return builder;
    }
}

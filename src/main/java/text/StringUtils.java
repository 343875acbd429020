/*
 * String helpers for containment, multi-delimiter splitting, suffixes, last indices, extensions
 * and null-safe comparison.
 */
package text;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        // Lower-casing both sides in the root locale keeps the result independent of the device
        // language.
        return ignoreCase ? text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)) : text.contains(part);
    }

    /** Splits at each of the delimiters, keeping empty parts. */
    public static List<String> split(String text, String[] delimiters) {
        StringBuilder pattern = new StringBuilder();
        for (String delimiter : delimiters) {
            // Quotes each delimiter and joins them with |; for , and ; the text a,,b; gives a,
            // empty, b, empty.
            pattern.append(pattern.length() == 0 ? "" : "|").append(Pattern.quote(delimiter));
        }
        return Arrays.asList(text.split(pattern.toString(), -1));
    }

    public static boolean endsWith(String text, String suffix) {
        return text.endsWith(suffix);
    }

    /** The last index of part in text; defaults is the caller's mask of defaulted arguments. */
    public static int lastIndexOf(String text, String part, int defaults) {
        return text.lastIndexOf(part);
    }

    /** The text after the last dot, or missing when there is none. */
    public static String extensionOf(String name, String missing) {
        int dot = name.lastIndexOf('.');
        // a.tar.gz gives gz, file. gives an empty string, and README gives missing.
        return dot == -1 ? missing : name.substring(dot + 1);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        // Two nulls are equal; null against text is false, and so is text against null.
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}

/*
 * Keeps headers as a flat list of alternating names and values, in insertion order, with
 * duplicates allowed.
 */
package http;

import java.util.ArrayList;
import java.util.List;

public final class HeaderSet {
    public final List<String> lines = new ArrayList<>();

    public HeaderSet add(String name, String value) {
        lines.add(name);
        lines.add(value);
        return this;
    }

    public String get(String name) {
        int i = 0;
        // Compares only names, case-insensitively, and the first match wins. For example,
        // get("content-length") finds "Content-Length"; the result is null when the header is
        // absent.
        while (i < lines.size() && !lines.get(i).equalsIgnoreCase(name)) {
            i += 2;
        }
        return i < lines.size() ? lines.get(i + 1) : null;
    }
}

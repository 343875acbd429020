package http;

import java.util.ArrayList;
import java.util.List;

public final class HeaderSet {
    /** Names and values in turn. */
    public final List<String> namesAndValues = new ArrayList<>();

    public HeaderSet add(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value);
        return this;
    }

    public String get(String name) {
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (namesAndValues.get(i).equalsIgnoreCase(name)) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }
}

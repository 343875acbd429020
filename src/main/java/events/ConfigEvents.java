/*
 * Global listener list that Profiles calls after each save; copy-on-write, so listeners can be
 * added or removed while it is being iterated.
 */
package events;

import functions.NullaryFunction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigEvents {
    public static final List<NullaryFunction> listeners = new CopyOnWriteArrayList<>();
}

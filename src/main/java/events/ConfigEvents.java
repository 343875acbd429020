package events;

import functions.NullaryFunction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigEvents {
    // Run after every profile change.
    public static final List<NullaryFunction> listeners = new CopyOnWriteArrayList<>();
}

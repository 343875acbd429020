package app.bridge;

import events.EventType;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$events$EventType;

    static {
        // Started maps to switch case 1, and every other state maps to 0.
        int[] mapping = new int[EventType.values().length];
        try {
            mapping[EventType.Started.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$events$EventType = mapping;
    }
}

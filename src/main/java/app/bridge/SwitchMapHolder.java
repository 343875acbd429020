package app.bridge;

import events.EventType;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$events$EventType;

    static {
        // The EventType ordinal 2 maps to switch case 1, and every other ordinal maps to 0.
        int[] mapping = new int[EventType.values().length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$events$EventType = mapping;
    }
}

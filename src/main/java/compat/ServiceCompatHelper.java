package compat;

import android.content.Context;
import android.content.Intent;

public final class ServiceCompatHelper {
    // Callers check API 26+ first.
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}

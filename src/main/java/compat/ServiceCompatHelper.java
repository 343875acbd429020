/*
 * Starts a service in the foreground through the given context; Context.startForegroundService
 * exists only from API 26.
 */
package compat;

import android.content.Context;
import android.content.Intent;

public final class ServiceCompatHelper {
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}

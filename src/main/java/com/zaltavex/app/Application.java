/*
 * Keeps the running Application in a static field from onCreate on, for code that has no Context.
 */
package com.zaltavex.app;

public final class Application extends android.app.Application {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

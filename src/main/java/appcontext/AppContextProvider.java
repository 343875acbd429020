/*
 * Returns the context of the instance Application stores in onCreate; calling it before then fails
 * with a null dereference.
 */
package appcontext;

import android.content.Context;

import com.zaltavex.app.Application;

public final class AppContextProvider {
    public static Context get() {
        return Application.instance.getApplicationContext();
    }
}

/*
 * Gives fragment activities a getSupportActionBar that returns the platform action bar.
 */
package base;

import android.app.ActionBar;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}

// Stand-in for androidx.fragment.app.FragmentActivity.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

/**
 * Extends Activity directly, whereas androidx's FragmentActivity extends ComponentActivity, which
 * supplies its LifecycleOwner implementation.
 */
public class FragmentActivity extends Activity implements LifecycleOwner {
    private final FragmentManager manager = new FragmentManager(this, null);
    public FragmentManager getSupportFragmentManager() { return manager; }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // their views are made at onStart
        if (saved != null) manager.restore(saved.getParcelableArrayList("fragments"));
    }

    @Override
    protected void onStart() { super.onStart(); manager.moveTo(2); }

    @Override
    protected void onResume() { super.onResume(); manager.moveTo(3); }

    @Override
    protected void onPause() { manager.moveTo(2); super.onPause(); }

    @Override
    protected void onStop() { manager.moveTo(1); super.onStop(); }

    @Override
    protected void onDestroy() { manager.moveTo(0); super.onDestroy(); }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putParcelableArrayList("fragments", manager.save());
    }
}

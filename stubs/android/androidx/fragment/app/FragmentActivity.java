// Stands in for androidx.fragment.app.FragmentActivity (not served here).
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final FragmentManager manager = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() { return manager; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragments come back now; their views are made at onStart, once the content view is set
        if (savedInstanceState != null) manager.restore(savedInstanceState.getParcelableArrayList("fragments"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        manager.moveTo(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.moveTo(3);
    }

    @Override
    protected void onPause() {
        manager.moveTo(2);
        super.onPause();
    }

    @Override
    protected void onStop() {
        manager.moveTo(1);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        manager.moveTo(0);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("fragments", manager.save());
    }
}

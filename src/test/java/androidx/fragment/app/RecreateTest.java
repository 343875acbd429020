package androidx.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecreateTest {
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle saved) {
            super.onCreate(saved);
            setContentView(box(this, 1));
            if (saved == null) add(getSupportFragmentManager(), 1, new Parent());
        }
    }

    // Adds its child only on a fresh start, as ChatFragment does.
    public static class Parent extends Fragment {
        int restored;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
            if (saved == null) add(getChildFragmentManager(), 2, new Fragment());
            else restored = saved.getInt("n");
            return box(requireContext(), 2);
        }

        @Override
        public void onSaveInstanceState(Bundle out) { out.putInt("n", 7); }
    }

    static View box(Context context, int id) {
        View box = new FrameLayout(context);
        box.setId(id);
        return box;
    }

    static void add(FragmentManager manager, int id, Fragment f) {
        BackStackRecord t = new BackStackRecord(manager);
        t.doAddOp(id, f, null, 1);
        t.f(false);
    }

    @Test
    public void childAndSavedBundleComeBackAfterRecreate() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Parent parent = (Parent) controller.get().getSupportFragmentManager().findFragmentById(1);
        assertEquals(7, parent.restored);
        assertEquals(1, parent.getChildFragmentManager().getFragments().size());
        assertFalse(parent.getChildFragmentManager().findFragmentById(2).getViewLifecycleOwner().isDestroyed());
    }
}

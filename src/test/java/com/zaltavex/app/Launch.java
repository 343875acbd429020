/*
 * Runs one activity under Robolectric with native graphics and the ShadowTunnelBuilder shadow,
 * then reads its window back. launch turns the system property into an Intent and the Intent into
 * an Activity class, drives that class through setup, and drains the main looper. It then hands
 * the same decor view to print, which writes a text outline, and to a Canvas over a bitmap, which
 * is saved as the picture.
 */
package com.zaltavex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavex.app.service.ShadowTunnelBuilder;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dactivity=class]` starts the launcher activity (or the one
 * named), prints the views it shows and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowTunnelBuilder.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // An empty property takes the package manager's launch intent. Otherwise the name is used
        // as given, so it must be a fully qualified class name or Class.forName below throws.
        Intent intent = name.isEmpty() ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work the activity posted during setup, so the tree that is printed and drawn
        // is the settled one.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size. A width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints depth-first, two more spaces per level. A view that is not VISIBLE is skipped
     * together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids with a non-zero top byte, as resource ids have, are looked up by entry name, so
        // View.NO_ID (-1) and small ids set in code print no #name.
        String id = view.getId() > 0xffffff ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Text views, buttons included, add their current text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

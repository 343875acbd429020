/*
 * Robolectric tests drive MainActivity and DebugActivity through their views, menus, dialogs and
 * intents. Each check joins several readings into one string, so one assertEquals covers state,
 * log, tab bar and pager together. Every test gets a fresh, fully set-up activity. The view helper
 * idles the main looper before any lookup, so posted updates are visible. Started services and
 * activities are read back from Robolectric's queues in the order they were issued, and
 * ShadowTunnelBuilder.session shows which profile's tunnel is up.
 */
package com.zaltavex.app;

import static com.zaltavex.app.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.Uri;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltavex.app.service.*;
import com.zaltavex.app.ui.MainActivity;
import com.zaltavex.app.ui.debug.DebugActivity;

import events.ConfigEvents;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTunnelBuilder.class)
public class MainActivityTest {
    /**
     * setup() creates, starts, resumes and shows the activity before each test; JUnit builds a new
     * instance of this class per test.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Idles the main looper first, so a bare view(0) call is used only to flush pending work and
     * its result is ignored.
     */
    private <T extends View> T view(int id) {
        ShadowLooper.idleMainLooper();
        return activity.findViewById(id);
    }

    /**
     * Clicks, lets the click's posted work run, and returns the newest AlertDialog. That may be a
     * dialog shown earlier if this click shows none.
     */
    private AlertDialog click(View view) {
        view.performClick();
        view(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent nextService() {
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    // Robolectric's VpnService.prepare asks: -1 grants.
    private Intent clickStartAndAnswer(int result) {
        click(view(fab));
        // The click asks for VPN permission through an activity-for-result. Feeding back the given
        // result code yields the service the activity then starts, or null if it starts none.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
        return nextService();
    }

    // State, log, tab bar, pager input, page.
    private String screen() {
        ViewPager2 pager = view(dashboardPager);
        // Example: a stopped, empty screen reads "Stopped [] 0 true 0". Tab visibility 0 is
        // VISIBLE and 8 is GONE.
        return activity.state.getValue() + " " + activity.logLines + " " + tabs().getVisibility() + " "
                + pager.isUserInputEnabled() + " " + pager.getCurrentItem();
    }

    private TabLayout tabs() {
        return view(dashboardTabLayout);
    }

    /**
     * Performs the options-menu item and returns the activity it started, or null if it started
     * none.
     */
    private Intent menu(int id) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenAndItsMenu() {
        // Tab 1 is labelled Configuration and the web view has loaded only about:blank so far.
        assertEquals("Configuration about:blank Stopped [] 0 true 0", tabs().getTabAt(1).getText() + " "
                + shadowOf((WebView) view(webView)).getLastLoadedUrl() + " " + screen());
        var debug = Robolectric.buildActivity(DebugActivity.class, menu(action_debug)).setup().get();
        // Display option 4 is ActionBar.DISPLAY_HOME_AS_UP, so the debug screen shows an up arrow.
        // The chat menu item opens im.crisp.client.ChatActivity.
        assertEquals("Debug 4 im.crisp.client.ChatActivity", debug.getTitle() + " " + (debug.getActionBar().getDisplayOptions() & 4)
                + " " + menu(action_chat).getComponent().getClassName());
    }

    @Test
    public void profilesAreAddedSelectedAndSwipedAway() {
        Profiles.add("home");
        tabs().getTabAt(1).view.performClick();
        var dialog = click(view(addFab));
        ((EditText) shadowOf(dialog).getView()).setText("work");
        // -1 is DialogInterface.BUTTON_POSITIVE, which adds the typed name "work".
        dialog.getButton(-1).performClick();
        RecyclerView list = view(profileList);
        // Row 1 is the new work profile; clicking it selects it, and the selection shows later as
        // the check mark.
        click(list.getChildAt(1));
        // A fling off the row: no click.
        for (int x : new int[]{10, 500, 900})
            list.dispatchTouchEvent(MotionEvent.obtain(0, x / 20, x == 10 ? 0 : x == 900 ? 1 : 2, x, 5, 0));
        // The loop sends DOWN at x 10 and time 0, MOVE at x 500 and time 25, then UP at x 900 and
        // time 45, all at y 5 on row 0 (home). That swipes home away; this idle runs the removal
        // before the list is read.
        view(0);
        assertEquals("[work] \u2713 work", Profiles.names() + " " + ((TextView) list.getChildAt(0)).getText());
        // Destroying the activity must remove exactly one ConfigEvents listener.
        int listeners = ConfigEvents.listeners.size();
        controller.pause().stop().destroy();
        assertEquals(listeners - 1, ConfigEvents.listeners.size());
    }

    @Test
    public void buttonAsksThePermissionWhenNeededThenStartsTheSelectedProfilesTunnelAndStopsIt() {
        // With permission refused (result 0), no service is started.
        assertNull(clickStartAndAnswer(0));
        Profiles.add("home");
        tabs().getTabAt(1).view.performClick();
        // -1 (RESULT_OK) grants permission. The resulting start intent is run through a real
        // TunnelService, which opens the tunnel for the selected profile, home.
        var service = Robolectric.buildService(TunnelService.class, clickStartAndAnswer(-1)).create().startCommand(0, 1);
        // Once started, the tab bar is GONE (8), the pager stops taking swipes, and the button's
        // description becomes Stop.
        assertEquals("home vpn Stop Started [Tunnel home up] 8 false 0", ShadowTunnelBuilder.session + " "
                + shadowOf(service.get()).getLastForegroundNotification().getChannelId() + " " + view(fab).getContentDescription() + " " + screen());
        click(view(fab));
        // The stop click sends a second intent, run as start id 2. The session becomes null and
        // the service stops itself, while the log keeps its line.
        service.withIntent(nextService()).startCommand(0, 2);
        assertEquals("null true Stopped [Tunnel home up] 0 true 0", ShadowTunnelBuilder.session + " "
                + shadowOf(service.get()).isStoppedBySelf() + " " + screen());
        // A null prepare result means permission is already held, so a click starts the service
        // without a prompt.
        ShadowVpnService.setPrepareResult(null);
        click(view(fab));
        assertNotNull(nextService());
        ShadowVpnService.setPrepareResult(new Intent());
        // With checkActivities on, starting an intent that no activity handles fails, and the app
        // shows a dialog titled RequestVPNPermission instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("RequestVPNPermission", shadowOf(click(view(fab))).getTitle());
    }

    @Test
    public void logShowsUpTo300LinesAndTheStatusWhileEmpty() {
        TextView status = view(statusText);
        RecyclerView log = view(logView);
        // The log is GONE (8) while it is empty, and the status text reads Stopped.
        assertEquals("8 Stopped", log.getVisibility() + " " + status.getText());
        // 301 lines, "0" to "300", are broadcast. The log keeps the last 300, so "0" is dropped,
        // the first line is "1", the list is scrolled to position 299 and the status text hides.
        for (int i = 0; i <= 300; i++)
            activity.sendBroadcast(new Intent(TunnelService.REPORT).putExtra("line", "" + i));
        view(0);
        assertEquals("300 1 299 8", log.getAdapter().getItemCount() + " " + activity.logLines.getFirst() + " "
                + log.getLastVisiblePosition() + " " + status.getVisibility());
    }

    @Test
    public void debugScanListsVpnAppsOrSaysThereAreNone() {
        var debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        var scan = debug.findViewById(scanVPNButton);
        // The app's own TunnelService shows up as a VPN app. Once it is removed from the package
        // manager, the scan reports that there are none.
        assertEquals("com.zaltavex.app", shadowOf(click(scan)).getItems()[0]);
        shadowOf(debug.getPackageManager()).removeService(new ComponentName(debug, TunnelService.class));
        assertEquals("No app offers a VPN service", shadowOf(click(scan)).getMessage());
    }

    @Test
    public void webFileChooserGivesThePageTheFileOrNull() {
        WebView web = view(webView);
        var files = new ArrayList<>();
        for (int result = -1; result < 1; result++) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> files.add(uris == null ? null : ((Uri[]) uris)[0]), null);
            var chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            files.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            shadowOf(activity).receiveResult(chooser, result, new Intent().setData(Uri.parse("content://f")));
        }
        assertEquals("[*/*, content://f, */*, null]", files.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSavesAPngToTheGalleryButNoNonImage() {
        var png = new ByteArrayOutputStream();
        var image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mNgAAAAAgAB5Sfe/AAAAABJRU5ErkJggg==";
        var resolver = shadowOf(activity.getContentResolver());
        resolver.registerOutputStream(Uri.parse("content://media/external_primary/images/media/1"), png);
        // The page's JavaScript bridge is registered under the name app and is the activity
        // itself.
        var page = (MainActivity) shadowOf((WebView) view(webView)).getJavascriptInterface("app");
        assertEquals("true Image saved", page.saveImage(image) + " " + ShadowToast.getTextOfLatestToast());
        // Base64 of text that is not an image returns false and shows a failure toast.
        assertEquals("false Image not saved", page.saveImage("bm8gaW1hZ2U=") + " " + ShadowToast.getTextOfLatestToast());
        var inserts = resolver.getInsertStatements();
        // Bytes 1 to 3 of a PNG spell "PNG", so the registered stream received a real PNG, stored
        // at relative path Pictures/Zaltavex.
        assertEquals("1 Pictures/Zaltavex PNG", inserts.size() + " " + inserts.get(0).getContentValues().get("relative_path") + " "
                + new String(png.toByteArray(), 1, 3));
    }
}

package com.zaltavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltavex.app.service.ShadowTunnelBuilder;
import com.zaltavex.app.service.TunnelService;
import com.zaltavex.app.ui.MainActivity;
import com.zaltavex.app.ui.debug.DebugActivity;

import events.ConfigEvents;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTunnelBuilder.class)
public class MainActivityTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private <T extends View> T view(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private AlertDialog click(View view) {
        view.performClick();
        view(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    // Robolectric's VpnService.prepare asks for the permission.
    private Intent clickStartAndAnswer(int result) {
        click(view(R.id.fab));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
        return nextService();
    }

    // State, log, tab bar visibility, pager input, page.
    private String screen() {
        ViewPager2 pager = view(R.id.dashboardPager);
        return activity.state.getValue() + " " + activity.logLines + " " + tabs().getVisibility() + " "
                + pager.isUserInputEnabled() + " " + pager.getCurrentItem();
    }

    private TabLayout tabs() {
        return view(R.id.dashboardTabLayout);
    }

    @Test
    public void mainScreenAndItsMenu() {
        assertEquals("Configuration", tabs().getTabAt(1).getText());
        assertEquals("about:blank", shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
        assertEquals("Stopped [] 0 true 0", screen());
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_debug, 0);
        var debug = Robolectric.buildActivity(DebugActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Debug 4", debug.getTitle() + " " + (debug.getActionBar().getDisplayOptions() & 4));
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_chat, 0);
        assertEquals("im.crisp.client.ChatActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profilesAreAddedSelectedAndSwipedAway() {
        tabs().getTabAt(1).view.performClick();
        for (String name : new String[]{"home", "work"}) {
            var dialog = click(view(R.id.addFab));
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        RecyclerView list = view(R.id.profileList);
        click(list.getChildAt(1));
        // A fling off the row: no click.
        for (int x : new int[]{10, 500, 900}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, x / 20, x == 10 ? 0 : x == 900 ? 1 : 2, x, 5, 0));
        }
        view(0);
        assertEquals("[work] \u2713 work", Profiles.names() + " " + ((TextView) list.getChildAt(0)).getText());
        int listeners = ConfigEvents.listeners.size();
        controller.pause().stop().destroy();
        assertEquals(listeners - 1, ConfigEvents.listeners.size());
    }

    @Test
    public void buttonStartsTheSelectedProfilesTunnelThenStopsIt() {
        Profiles.add("home");
        tabs().getTabAt(1).view.performClick();
        var service = Robolectric.buildService(TunnelService.class, clickStartAndAnswer(Activity.RESULT_OK)).create().startCommand(0, 1);
        assertEquals("home vpn Stop", ShadowTunnelBuilder.session + " " + shadowOf(service.get()).getLastForegroundNotification().getChannelId()
                + " " + view(R.id.fab).getContentDescription());
        assertEquals("Started [Tunnel home up] 8 false 0", screen());
        click(view(R.id.fab));
        service.withIntent(nextService()).startCommand(0, 2);
        assertEquals("null true", ShadowTunnelBuilder.session + " " + shadowOf(service.get()).isStoppedBySelf());
        assertEquals("Stopped [Tunnel home up] 0 true 0", screen());
    }

    @Test
    public void permissionOnlyWhenNeededADenialStartsNothingAFailureIsShown() {
        assertNull(clickStartAndAnswer(Activity.RESULT_CANCELED));
        ShadowVpnService.setPrepareResult(null);
        click(view(R.id.fab));
        assertEquals(true, nextService() != null);
        ShadowVpnService.setPrepareResult(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("RequestVPNPermission", shadowOf(click(view(R.id.fab))).getTitle());
    }

    @Test
    public void logShowsUpTo300LinesAndTheStatusWhileEmpty() {
        TextView status = view(R.id.statusText);
        RecyclerView log = view(R.id.logView);
        assertEquals("8 Stopped", log.getVisibility() + " " + status.getText());
        for (int i = 0; i <= 300; i++) {
            activity.sendBroadcast(new Intent(TunnelService.REPORT).setPackage("com.zaltavex.app").putExtra("line", "line " + i));
        }
        view(0);
        assertEquals("300 line 1 299 8", log.getAdapter().getItemCount() + " " + activity.logLines.getFirst() + " "
                + log.getLastVisiblePosition() + " " + status.getVisibility());
    }

    @Test
    public void debugScanListsVpnAppsOrSaysThereAreNone() {
        var debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        var scan = debug.findViewById(R.id.scanVPNButton);
        assertEquals("com.zaltavex.app", shadowOf(click(scan)).getItems()[0]);
        shadowOf(debug.getPackageManager()).removeService(new ComponentName(debug, TunnelService.class));
        assertEquals("No app offers a VPN service", shadowOf(click(scan)).getMessage());
    }

    @Test
    public void webFileChooserGivesThePageTheFileOrNull() {
        WebView web = view(R.id.webView);
        var files = new ArrayList<>();
        var file = Uri.parse("content://f/1");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> files.add(uris == null ? null : ((Uri[]) uris)[0]), null);
            var chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            shadowOf(activity).receiveResult(chooser, result, new Intent().setData(file));
        }
        assertEquals("[content://f/1, null]", files.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSavesAPngToTheGalleryButNoNonImage() {
        var png = new ByteArrayOutputStream();
        var image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mNgAAAAAgAB5Sfe/AAAAABJRU5ErkJggg==";
        var resolver = shadowOf(activity.getContentResolver());
        resolver.registerOutputStream(Uri.parse("content://media/external_primary/images/media/1"), png);
        var page = (MainActivity) shadowOf((WebView) view(R.id.webView)).getJavascriptInterface("app");
        assertEquals("true Image saved", page.saveImage(image) + " " + ShadowToast.getTextOfLatestToast());
        assertEquals("false Image not saved", page.saveImage("bm8gaW1hZ2U=") + " " + ShadowToast.getTextOfLatestToast());
        assertEquals("1 Pictures/Zaltavex PNG", resolver.getInsertStatements().size() + " "
                + resolver.getInsertStatements().get(0).getContentValues().get("relative_path") + " " + new String(png.toByteArray(), 1, 3));
    }
}

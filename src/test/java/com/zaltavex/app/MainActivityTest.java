package com.zaltavex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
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
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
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

    private static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    // Robolectric's VpnService.prepare asks for the permission.
    private Intent clickAndAnswer(int result) {
        click(view(R.id.fab));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
        return nextService();
    }

    private ServiceController<TunnelService> start() {
        return Robolectric.buildService(TunnelService.class, clickAndAnswer(Activity.RESULT_OK)).create().startCommand(0, 1);
    }

    private TabLayout tabs() {
        return view(R.id.dashboardTabLayout);
    }

    private String state() {
        return activity.state.getValue() + " " + activity.logLines;
    }

    @Test
    public void mainScreenShowsDashboardAndWebViewAndItsMenuOpensDebugAndChat() {
        assertEquals("Configuration", tabs().getTabAt(1).getText());
        assertEquals("about:blank", shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
        assertEquals("Stopped []", state());
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_debug, 0);
        Activity debug = Robolectric.buildActivity(DebugActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Debug 4", debug.getTitle() + " " + (debug.getActionBar().getDisplayOptions() & 4));
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_chat, 0);
        assertEquals("im.crisp.client.ChatActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profilesAreAddedSelectedAndSwipedAwayAndTheListFollows() {
        tabs().getTabAt(1).view.performClick();
        for (String name : new String[]{"home", "work"}) {
            AlertDialog dialog = click(view(R.id.addFab));
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        RecyclerView list = view(R.id.profileList);
        click(list.getChildAt(1));
        // A fling on the first row that leaves it, so the row takes no click.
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
    public void buttonStartsTheSelectedProfilesTunnelInTheForegroundAndHidesTheTabs() {
        Profiles.add("home");
        tabs().getTabAt(1).view.performClick();
        ServiceController<TunnelService> service = start();
        assertEquals("home", ShadowTunnelBuilder.session);
        assertEquals("vpn", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertEquals("Started [Tunnel home up]", state());
        ViewPager2 pager = view(R.id.dashboardPager);
        assertEquals("8 false 0", tabs().getVisibility() + " " + pager.isUserInputEnabled() + " " + pager.getCurrentItem());
        assertEquals("Stop", view(R.id.fab).getContentDescription());
    }

    @Test
    public void buttonStopsTheStartedServiceAndTheTabsReturn() {
        ServiceController<TunnelService> service = start();
        click(view(R.id.fab));
        service.withIntent(nextService()).startCommand(0, 2);
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
        assertNull(ShadowTunnelBuilder.session);
        assertEquals("Stopped [Tunnel null up]", state());
        assertEquals("0 true", tabs().getVisibility() + " " + ((ViewPager2) view(R.id.dashboardPager)).isUserInputEnabled());
    }

    @Test
    public void permissionIsAskedOnlyWhenNeededAndADenialOrFailureIsShown() {
        assertNull(clickAndAnswer(Activity.RESULT_CANCELED));
        assertEquals("Stopped [VPN permission denied]", state());
        ShadowVpnService.setPrepareResult(null);
        click(view(R.id.fab));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(TunnelService.class.getName(), nextService().getComponent().getClassName());
        ShadowVpnService.setPrepareResult(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("RequestVPNPermission", shadowOf(click(view(R.id.fab))).getTitle());
    }

    @Test
    public void logShowsReportedLinesUpTo300AndTheStatusWhileEmpty() {
        TextView status = view(R.id.statusText);
        RecyclerView log = view(R.id.logView);
        assertEquals("8 Stopped", log.getVisibility() + " " + status.getText());
        for (int i = 0; i <= 300; i++) {
            activity.sendBroadcast(new Intent(TunnelService.REPORT).setPackage("com.zaltavex.app").putExtra("line", "line " + i));
        }
        view(0);
        assertEquals("300 line 1 299 8", log.getAdapter().getItemCount() + " " + activity.logLines.getFirst() + " " + log.getLastVisiblePosition() + " " + status.getVisibility());
    }

    @Test
    public void debugScanListsTheAppsOfferingAVpnServiceOrSaysThereAreNone() {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        View scan = debug.findViewById(R.id.scanVPNButton);
        assertArrayEquals(new String[]{"com.zaltavex.app"}, shadowOf(click(scan)).getItems());
        shadowOf(debug.getPackageManager()).removeService(new ComponentName(debug, TunnelService.class));
        assertEquals("No app offers a VPN service", shadowOf(click(scan)).getMessage());
    }

    @Test
    public void webFileChooserHandsTheChosenFileOrNullToThePage() {
        WebView web = view(R.id.webView);
        List<Uri[]> results = new ArrayList<>();
        Uri file = Uri.parse("content://files/1");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, results::add, null);
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            shadowOf(activity).receiveResult(chooser, result, new Intent().setData(file));
        }
        assertArrayEquals(new Uri[]{file, null}, results.stream().map(uris -> uris == null ? null : uris[0]).toArray());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSavesAPngIntoTheGalleryAndNothingForDataThatIsNoImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external_primary/images/media/1"), saved);
        MainActivity page = (MainActivity) shadowOf((WebView) view(R.id.webView)).getJavascriptInterface("app");
        for (String data : new String[]{"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), 0), "bm8gaW1hZ2U="}) {
            assertEquals(data.length() > 12, page.saveImage(data));
            assertEquals(data.length() > 12 ? "Image saved" : "Image not saved", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("Pictures/Zaltavex", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get("relative_path"));
        assertEquals("PNG 1", new String(saved.toByteArray(), 1, 3) + " " + shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }
}

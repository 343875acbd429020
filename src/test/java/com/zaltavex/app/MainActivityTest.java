package com.zaltavex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.VpnService;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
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
import events.EventType;

import helpers.GalleryHelper;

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

    // Robolectric's VpnService.prepare asks for the permission by default.
    private Intent clickStartAndAnswer(int result) {
        click(view(R.id.fab));
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(permission, result, null);
        return nextService();
    }

    private ServiceController<TunnelService> start() {
        ServiceController<TunnelService> service = Robolectric.buildService(TunnelService.class, clickStartAndAnswer(Activity.RESULT_OK));
        service.create().startCommand(0, 1);
        view(0);
        return service;
    }

    private TabLayout.Tab tab(int position) {
        return ((TabLayout) view(R.id.dashboardTabLayout)).getTabAt(position);
    }

    @Test
    public void mainScreenShowsDashboardAndWebViewAndItsMenuOpensDebugAndChat() {
        assertEquals("Log", tab(0).getText());
        assertEquals("Configuration", tab(1).getText());
        assertEquals("about:blank", shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
        assertEquals(EventType.Stopped, activity.state.getValue());
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_debug, 0);
        Activity debug = Robolectric.buildActivity(DebugActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Debug", debug.getTitle());
        assertTrue((debug.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_chat, 0);
        assertEquals("im.crisp.client.ChatActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profilesAreAddedSelectedAndSwipedAwayAndTheListFollows() {
        tab(1).view.performClick();
        for (String name : new String[]{"home", "work"}) {
            AlertDialog dialog = click(view(R.id.addFab));
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        RecyclerView list = view(R.id.profileList);
        assertEquals("\u2713 home", ((TextView) list.getChildAt(0)).getText());
        click(list.getChildAt(1));
        assertEquals("work", Profiles.selected());
        float y = list.getChildAt(0).getBottom() / 2f;
        // Past the row's edge, so the row takes no click.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 900}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, event[1] / 20, event[0], event[1], y, 0));
        }
        view(0);
        assertEquals("\u2713 work", ((TextView) list.getChildAt(0)).getText());
        assertEquals(List.of("work"), Profiles.names());
        int listeners = ConfigEvents.listeners.size();
        controller.pause().stop().destroy();
        assertEquals(listeners - 1, ConfigEvents.listeners.size());
    }

    @Test
    public void buttonStartsTheSelectedProfilesTunnelInTheForegroundAndHidesTheTabs() {
        Profiles.add("home");
        tab(1).view.performClick();
        ServiceController<TunnelService> service = start();
        assertEquals("home", ShadowTunnelBuilder.session);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertEquals(EventType.Started, activity.state.getValue());
        assertEquals("[Tunnel home established]", activity.logLines.toString());
        assertEquals(View.GONE, view(R.id.dashboardTabLayout).getVisibility());
        ViewPager2 pager = view(R.id.dashboardPager);
        assertFalse(pager.isUserInputEnabled());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Stop", view(R.id.fab).getContentDescription());
    }

    @Test
    public void buttonStopsTheStartedServiceAndTheTabsReturn() {
        ServiceController<TunnelService> service = start();
        click(view(R.id.fab));
        service.withIntent(nextService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(ShadowTunnelBuilder.session);
        assertEquals(EventType.Stopped, activity.state.getValue());
        assertEquals(View.VISIBLE, view(R.id.dashboardTabLayout).getVisibility());
        assertTrue(((ViewPager2) view(R.id.dashboardPager)).isUserInputEnabled());
        assertEquals("Start", view(R.id.fab).getContentDescription());
    }

    @Test
    public void permissionIsAskedOnlyWhenNeededAndADenialOrFailureIsShown() {
        assertNull(clickStartAndAnswer(Activity.RESULT_CANCELED));
        assertEquals("[VPN permission denied]", activity.logLines.toString());
        ShadowVpnService.setPrepareResult(null);
        click(view(R.id.fab));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull(nextService());
        ShadowVpnService.setPrepareResult(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("RequestVPNPermission", shadowOf(click(view(R.id.fab))).getTitle());
    }

    @Test
    public void logShowsReportedLinesUpTo300AndTheStatusWhileEmpty() {
        TextView status = view(R.id.statusText);
        RecyclerView log = view(R.id.logView);
        assertEquals(View.GONE, log.getVisibility());
        assertEquals("Stopped", status.getText());
        for (int i = 0; i <= 300; i++) {
            activity.sendBroadcast(new Intent(TunnelService.ACTION_REPORT).setPackage(activity.getPackageName()).putExtra(TunnelService.EXTRA_LINE, "line " + i));
        }
        view(0);
        assertEquals(300, log.getAdapter().getItemCount());
        assertEquals("line 1", activity.logLines.getFirst());
        assertEquals(299, log.getLastVisiblePosition());
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void debugScanListsTheAppsOfferingAVpnServiceOrSaysThereAreNone() {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        View scan = debug.findViewById(R.id.scanVPNButton);
        ComponentName other = new ComponentName("org.example.vpn", "org.example.vpn.Tunnel");
        shadowOf(debug.getPackageManager()).addServiceIfNotPresent(other);
        shadowOf(debug.getPackageManager()).addIntentFilterForService(other, new IntentFilter(VpnService.SERVICE_INTERFACE));
        CharSequence[] apps = shadowOf(click(scan)).getItems();
        assertTrue(apps.length == 2 && apps[1].toString().endsWith("(org.example.vpn)"));
        shadowOf(debug.getPackageManager()).removeService(other);
        shadowOf(debug.getPackageManager()).removeService(new ComponentName(debug, TunnelService.class));
        assertEquals("No installed app offers a VPN service", shadowOf(click(scan)).getMessage());
    }

    @Test
    public void webFileChooserHandsTheChosenFileOrNullToThePage() {
        WebView web = view(R.id.webView);
        List<Uri[]> results = new ArrayList<>();
        ValueCallback<Uri[]> callback = results::add;
        Uri file = Uri.parse("content://files/1");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            shadowOf(activity).receiveResult(chooser, result, new Intent().setData(file));
        }
        assertArrayEquals(new Uri[]{file}, results.get(0));
        assertNull(results.get(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageSavesAPngIntoTheGalleryAndNothingForDataThatIsNoImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), 0);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.getContentUri("external_primary") + "/1"), saved);
        MainActivity page = (MainActivity) shadowOf((WebView) view(R.id.webView)).getJavascriptInterface("app");
        assertTrue(page.saveImage(data));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(GalleryHelper.relativePath, shadowOf(resolver).getInsertStatements().get(0).getContentValues().get("relative_path"));
        assertEquals("PNG", new String(saved.toByteArray(), 1, 3));
        assertFalse(page.saveImage(Base64.encodeToString("no image".getBytes(), 0)));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());
    }
}

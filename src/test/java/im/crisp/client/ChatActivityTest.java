package im.crisp.client;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import chatserver.ChatServer;

import com.sun.net.httpserver.HttpServer;

import im.crisp.client.internal.chat.GalleryFragment;
import im.crisp.client.internal.dialog.ConfirmDialog;
import im.crisp.client.internal.dialog.OfflineDialog;
import im.crisp.client.internal.dialog.SessionDialog;
import im.crisp.client.internal.ui.Theme;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatActivityTest {
    private static final String URL = "http://127.0.0.1:8765/events";
    private HttpServer server;
    private ActivityController<ChatActivity> c;

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start(8765);
        c = Robolectric.buildActivity(ChatActivity.class).create().start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        server.stop(0);
    }

    // Posts an event line as the operator (null: none), then waits until the condition holds.
    private void post(String line, BooleanSupplier until) throws Exception {
        if (line != null) {
            HttpURLConnection http = (HttpURLConnection) new URL(URL).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(line.getBytes("UTF-8"));
            assertEquals(200, http.getResponseCode());
        }
        for (int i = 0; i < 100 && !until.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(until.getAsBoolean());
    }

    private void ready() throws Exception {
        c.resume().visible();
        post(null, () -> dialog() instanceof SessionDialog);
    }

    private static boolean sent(String line) {
        try {
            return new String(new URL(URL + "?after=0").openStream().readAllBytes(), "UTF-8").contains(line + "\n");
        } catch (Exception e) {
            return false;
        }
    }

    private View v(int id) {
        return c.get().findViewById(id);
    }

    private Fragment dialog() {
        return c.get().getSupportFragmentManager().findFragmentByTag("im.crisp.client.dialog");
    }

    private void click(int button) {
        ((AlertDialog) ((DialogFragment) dialog()).getDialog()).getButton(button).performClick();
    }

    private void session(String state, long age, String flags, BooleanSupplier until) throws Exception {
        post("session\t" + state + "\t" + (System.currentTimeMillis() - age) + "\t" + flags, until);
    }

    private BooleanSupplier alert(int text) {
        return () -> ((TextView) v(R.id.crisp_alert)).getText().toString().equals(c.get().getString(text));
    }

    private void colours() {
        int color = Theme.Colors.addAlpha(Theme.Colors.getThemeColor().getShade600(), 0.18f);
        assertEquals(color, ((ColorDrawable) v(R.id.crisp_separator_banner_offline).getBackground()).getColor());
    }

    @Test
    public void opensWithItsPartsThenConnectingAsksForASession() throws Exception {
        for (int id : new int[] {R.id.crisp_fragment_header_placeholder, R.id.crisp_fragment_messages_placeholder, R.id.crisp_fragment_compose_placeholder}) {
            assertEquals(1, ((ViewGroup) v(id)).getChildCount());
        }
        assertEquals(GONE, v(R.id.crisp_fragment_media_selection_placeholder).getVisibility());
        colours();
        assertTrue(dialog() instanceof OfflineDialog);
        ready();
        assertEquals(GONE, v(R.id.crisp_banner_offline).getVisibility());
    }

    @Test
    public void aSessionShowsTheChatAndAnInvalidEmailAlertStartsAgain() throws Exception {
        ready();
        click(AlertDialog.BUTTON_POSITIVE);
        post("config\t#1972f5\t0\t0\tEMAIL", () -> dialog() == null);
        assertEquals(VISIBLE, v(R.id.crisp_fragment_chat).getVisibility());
        session("LIVE", 0, "1\t0", alert(R.string.crisp_chat_chat_alerts_email_invalid));
        v(R.id.crisp_alert).performClick();
        post(null, () -> v(R.id.crisp_alert).getVisibility() == GONE);
    }

    @Test
    public void warningsAskForThePhoneOnlyWhenItIsTheOnlyChannel() throws Exception {
        ready();
        post("config\t#1972f5\t0\t1\tPHONE", () -> true);
        session("LIVE", 0, "0\t1", alert(R.string.crisp_chat_chat_alerts_warn_reply_phone_force));
        v(R.id.crisp_alert).performClick();
        post("config\t#1972f5\t0\t0\tPHONE,EMAIL", () -> sent("channel\tPHONE"));
        session("LIVE", 0, "0\t1", alert(R.string.crisp_chat_chat_alerts_warn_reply_email_default));
        v(R.id.crisp_alert).performClick();
        post(null, () -> sent("channel\tEMAIL"));
    }

    @Test
    public void onlyAnOldDeadRestartableSessionShowsTheDeadBanner() throws Exception {
        ready();
        post("config\t#1972f5\t0\t0\tEMAIL", () -> true);
        session("DEAD", 240000, "0\t1", alert(R.string.crisp_chat_chat_alerts_warn_reply_email_default));
        post("config\t#1972f5\t1\t0\tEMAIL", () -> true);
        session("DEAD", 60000, "1\t0", alert(R.string.crisp_chat_chat_alerts_email_invalid));
        assertEquals(GONE, v(R.id.crisp_banner_status_dead).getVisibility());
        session("DEAD", 240000, "0\t0", () -> v(R.id.crisp_banner_status_dead).getVisibility() == VISIBLE);
        v(R.id.crisp_banner_status_dead).performClick();
        post(null, () -> sent("new"));
    }

    @Test
    public void aNewThemeColourRecreatesTheActivityKeepingTheMediaPanel() throws Exception {
        ready();
        ChatActivity first = c.get();
        assertEquals(VISIBLE, v(R.id.crisp_fragment_media_selection_placeholder).getVisibility());
        post("config\t#d03030\t0\t0\tEMAIL", () -> c.get() != first);
        assertEquals(VISIBLE, v(R.id.crisp_fragment_media_selection_placeholder).getVisibility());
        colours();
    }

    @Test
    public void aMessageOpensTheGalleryAnEndPopsItANoticeClosesThePanel() throws Exception {
        ready();
        post("message\thello", () -> c.get().getSupportFragmentManager().findFragmentById(R.id.crisp_fragment_gallery) instanceof GalleryFragment);
        assertEquals("hello", ((TextView) ((ViewGroup) v(R.id.crisp_fragment_gallery)).getChildAt(0)).getText().toString());
        post("end", () -> c.get().getSupportFragmentManager().findFragmentById(R.id.crisp_fragment_gallery) == null);
        post("notice", () -> v(R.id.crisp_fragment_media_selection_placeholder).getVisibility() == GONE);
    }

    @Test
    public void aTappedSmileyIsSentAndItsReturnClosesThePanel() throws Exception {
        ready();
        View compose = ((ViewGroup) v(R.id.crisp_fragment_compose_placeholder)).getChildAt(0);
        compose.performClick();
        post(null, () -> v(R.id.crisp_fragment_media_selection_placeholder).getVisibility() == GONE);
        compose.performClick();
        post(null, () -> v(R.id.crisp_image_smiley) != null);
        v(R.id.crisp_image_smiley).performClick();
        post(null, () -> sent("smiley\tSMILE") && v(R.id.crisp_fragment_media_selection_placeholder).getVisibility() == GONE);
    }

    @Test
    public void aFailedExchangeAsksToRetryAndConnectivityDrivesTheOfflineBanner() throws Exception {
        ready();
        server.stop(0);
        post(null, () -> dialog() instanceof ConfirmDialog && v(R.id.crisp_banner_offline).getVisibility() == VISIBLE);
        server = ChatServer.start(8765);
        click(AlertDialog.BUTTON_POSITIVE);
        post(null, () -> dialog() instanceof SessionDialog && v(R.id.crisp_banner_offline).getVisibility() == GONE);
        ConnectivityManager manager = c.get().getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        for (NetworkInfo info : new NetworkInfo[] {null, online}) {
            shadowOf(manager).setActiveNetworkInfo(info);
            c.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            post(null, () -> v(R.id.crisp_banner_offline).getVisibility() == (info == null ? VISIBLE : GONE));
        }
        server.stop(0);
        post(null, () -> dialog() instanceof ConfirmDialog);
        click(AlertDialog.BUTTON_NEGATIVE);
        post(null, () -> c.get().isFinishing());
    }
}

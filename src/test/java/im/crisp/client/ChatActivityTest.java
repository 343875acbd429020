/*
 * Robolectric tests run ChatActivity against a local ChatServer on port 8765. The server receives
 * event lines by POST and lets sent lines be read back. Each test gets a fresh server and a
 * created, started activity, and both are torn down afterwards. post writes one tab-separated
 * event line, then polls, idling the main looper every 50 ms for up to 100 rounds (about 5 s),
 * until its condition holds. Dialogs are found by one fragment tag, so the helpers always see
 * whichever dialog fragment is current.
 */
package im.crisp.client;

import static im.crisp.client.R.id.*;
import static im.crisp.client.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import chatserver.ChatServer;

import com.sun.net.httpserver.HttpServer;

import im.crisp.client.internal.dialog.*;

import java.net.URL;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static final String URL = "http://127.0.0.1:8765/events";
    /**
     * The media panel placeholder, whose visibility several tests check.
     */
    private static final int PANEL = crisp_fragment_media_selection_placeholder;
    private HttpServer server;
    private ActivityController<ChatActivity> c;

    /**
     * A polled condition that may throw, so lambdas can make HTTP reads.
     */
    interface Until { boolean ok() throws Exception; }

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start(8765);
        // Only created and started here; ready() later resumes and shows the activity, which lets
        // a test look at the offline state first.
        c = Robolectric.buildActivity(ChatActivity.class).create().start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        server.stop(0);
    }

    // Posts an event line (null: none), then idles until the condition holds.
    private void post(String line, Until until) throws Exception {
        if (line != null) {
            var http = new URL(URL).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(line.getBytes());
            // Reading and closing the response completes the exchange, so the server has taken the
            // line before polling starts.
            http.getInputStream().close();
        }
        // Each round sleeps and then idles, so main-thread callbacks from background work get to
        // run. The final assert fails if the condition never held.
        for (int i = 0; i < 100 && !until.ok(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(until.ok());
    }

    private void ready() throws Exception {
        c.resume().visible();
        // A SessionDialog appearing is taken as the activity being connected and asking for a
        // session.
        post(null, () -> dialog() instanceof SessionDialog);
    }

    private static boolean sent(String line) throws Exception {
        // after=0 asks for every line sent so far. The match must end with a newline, so one line
        // cannot match the start of a longer one.
        return new String(new URL(URL + "?after=0").openStream().readAllBytes()).contains(line + "\n");
    }

    private View v(int id) { return c.get().findViewById(id); }

    private View child(int id) { return ((ViewGroup) v(id)).getChildAt(0); }

    private boolean shown(int id) { return v(id).getVisibility() == View.VISIBLE; }

    /**
     * Null when no dialog fragment is shown under this tag.
     */
    private Object dialog() { return c.get().getSupportFragmentManager().findFragmentByTag("im.crisp.client.dialog"); }

    private void click(int button) { ((AlertDialog) ((DialogFragment) dialog()).getDialog()).getButton(button).performClick(); }

    /**
     * Compares content because getText returns a CharSequence, not a String.
     */
    private Until alert(int text) { return () -> c.get().getString(text).contentEquals(((TextView) v(crisp_alert)).getText()); }

    /**
     * Reads the colour of the offline separator's background, which follows the configured theme
     * colour.
     */
    private void colours(int argb) { assertEquals(argb, ((ColorDrawable) v(crisp_separator_banner_offline).getBackground()).getColor()); }

    @Test
    public void opensThenAsksForASession() throws Exception {
        assertTrue(child(crisp_fragment_header_placeholder) != null && child(crisp_fragment_messages_placeholder) != null);
        assertFalse(shown(PANEL));
        colours(0x2e1255b7);
        assertTrue(dialog() instanceof OfflineDialog);
        ready();
        assertFalse(shown(crisp_banner_offline));
        // Exactly one dialog is still showing, so the earlier OfflineDialog is gone.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void sessionAndAlerts() throws Exception {
        ready();
        click(AlertDialog.BUTTON_POSITIVE);
        // Accepting the session dialog and then sending a config closes the dialog and shows the
        // chat.
        post("config\t#1972f5\t0\t1\tPHONE", () -> dialog() == null && shown(crisp_fragment_chat));
        post("session\tLIVE\t0\t0\t1", alert(crisp_chat_chat_alerts_warn_reply_phone_force));
        v(crisp_alert).performClick();
        // Clicking an alert answers it by sending the channel. PHONE is the only channel the
        // config offered.
        post("session\tLIVE\t0\t1\t1", () -> sent("channel\tPHONE") && alert(crisp_chat_chat_alerts_email_invalid).ok());
        v(crisp_alert).performClick();
        post(null, () -> !shown(crisp_alert));
        post("config\t#1972f5\t1\t0\tPHONE,EMAIL", () -> true);
        // A DEAD session stamped a minute ago raises an alert but no dead banner; the same session
        // with time 0 does show the banner.
        post("session\tDEAD\t" + (System.currentTimeMillis() - 60000) + "\t0\t1", alert(crisp_chat_chat_alerts_warn_reply_email_default));
        assertFalse(shown(crisp_banner_status_dead));
        v(crisp_alert).performClick();
        post("session\tDEAD\t0\t0\t1", () -> sent("channel\tEMAIL") && shown(crisp_banner_status_dead));
        v(crisp_banner_status_dead).performClick();
        post(null, () -> !shown(crisp_alert));
    }

    @Test
    public void themeChange() throws Exception {
        ready();
        var first = c.get();
        // A new theme colour recreates the activity, so c.get() returns a new instance, and the
        // panel shows with a single child.
        post("config\t#d03030\t0\t0\tEMAIL", () -> c.get() != first && shown(PANEL));
        colours(0x2e9c2424);
        assertEquals(1, ((ViewGroup) v(PANEL)).getChildCount());
    }

    @Test
    public void messageEndNotice() throws Exception {
        ready();
        // A message event shows its text as the gallery's first child; end clears it and notice
        // hides the panel.
        post("message\thi", () -> child(crisp_fragment_gallery) instanceof TextView t && "hi".contentEquals(t.getText()));
        post("end", () -> child(crisp_fragment_gallery) == null);
        post("notice", () -> !shown(PANEL));
    }

    @Test
    public void smileys() throws Exception {
        ready();
        // The first compose click hides the panel. A second one brings up the smiley picker, and
        // picking a smiley sends SMILE and closes the panel.
        child(crisp_fragment_compose_placeholder).performClick();
        post(null, () -> !shown(PANEL));
        child(crisp_fragment_compose_placeholder).performClick();
        post(null, () -> v(crisp_image_smiley) != null);
        v(crisp_image_smiley).performClick();
        post(null, () -> sent("smiley\tSMILE") && !shown(PANEL));
    }

    @Test
    public void failureAndConnectivity() throws Exception {
        ready();
        // Losing the server brings a retry dialog and the offline banner. Restarting it and
        // pressing the positive button reconnects.
        server.stop(0);
        post(null, () -> dialog() instanceof ConfirmDialog && shown(crisp_banner_offline));
        server = ChatServer.start(8765);
        click(AlertDialog.BUTTON_POSITIVE);
        post(null, () -> dialog() instanceof SessionDialog && !shown(crisp_banner_offline));
        var m = c.get().getSystemService(ConnectivityManager.class);
        // A null active network info shows the offline banner, and restoring the original hides it
        // again.
        for (var info : new NetworkInfo[] {null, m.getActiveNetworkInfo()}) {
            shadowOf(m).setActiveNetworkInfo(info);
            c.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            post(null, () -> shown(crisp_banner_offline) == (info == null));
        }
        server.stop(0);
        post(null, () -> dialog() instanceof ConfirmDialog);
        // Declining the retry dialog finishes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        post(null, () -> c.get().isFinishing());
    }
}

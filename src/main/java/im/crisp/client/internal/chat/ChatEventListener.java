/*
 * Bridges chat-controller callbacks onto the chat fragment's UI. Each active callback checks that
 * the fragment still has an activity, then posts a static dispatch method with runOnUiThread; that
 * method calls a private helper, which forwards to one of ChatFragment's static call methods. The
 * mapping follows the code rather than the names: handleReady opens the session dialog,
 * handleSessionUpdate reapplies theme colours, onConnectionChanged toggles the media panel
 * whatever its flag, and onNotice and onSmiley close the panel. The only state is the fragment
 * reference, which every callback shares; the remaining callbacks are empty.
 */
package im.crisp.client.internal.chat;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.error.ApiException;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.Notice;
import im.crisp.client.internal.model.ChatEvent;
import im.crisp.client.internal.model.ChatStatus;
import im.crisp.client.internal.model.ContactChannel;
import im.crisp.client.internal.network.NetworkMonitor;
import im.crisp.client.internal.session.Session;
import im.crisp.client.internal.session.SessionCloseEvent;
import im.crisp.client.internal.session.SessionConfig;
import im.crisp.client.internal.session.SessionEvent;
import im.crisp.client.internal.session.SessionOpenEvent;
import im.crisp.client.internal.session.SessionStatusEvent;
import im.crisp.client.internal.store.SessionStore;
import im.crisp.client.internal.ui.Smiley;

import java.util.Date;
import java.util.List;

class ChatEventListener implements ChatController.EventListener {
    /**
     * ChatFragment builds one listener per fragment instance, adds it to the controller in onStart
     * and removes it in onStop.
     */
    final ChatFragment fragment;

    public ChatEventListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    // Static entry points run on the UI thread.
    public static void dispatchOpenGallery(ChatEventListener listener, Message message) {
        listener.openGallery(message);
    }

    public static void dispatchReconnect(ChatEventListener listener) {
        listener.reconnect();
    }

    public static void dispatchDisconnect(ChatEventListener listener) {
        listener.handleDisconnect();
    }

    public static void dispatchError(ChatEventListener listener, Throwable th) {
        listener.handleError(th);
    }

    public static void dispatchPopGallery(ChatFragment chatFragment) {
        popGallery(chatFragment);
    }

    public static void dispatchRestartIfNeeded(ChatEventListener listener, FragmentActivity activity) {
        listener.restartIfNeeded(activity);
    }

    public static void dispatchToggleMedia(ChatFragment chatFragment) {
        toggleMedia(chatFragment);
    }

    public static void dispatchShowChatView(ChatEventListener listener) {
        listener.showChatView();
    }

    public static void dispatchHideMediaAfterSmiley(ChatFragment chatFragment) {
        hideMediaAfterSmiley(chatFragment);
    }

    public static void dispatchHideMediaAfterNotice(ChatFragment chatFragment) {
        hideMediaAfterNotice(chatFragment);
    }

    public static void dispatchRefreshSession(ChatEventListener listener) {
        listener.refreshSession();
    }

    public static void dispatchCloseSession(ChatEventListener listener) {
        listener.closeSession();
    }

    private static void popGallery(ChatFragment chatFragment) {
        ChatFragment.callPopGalleryBackStack(chatFragment);
    }

    private static void hideMediaAfterSmiley(ChatFragment chatFragment) {
        ChatFragment.callHideMediaSelection(chatFragment);
    }

    private static void hideMediaAfterNotice(ChatFragment chatFragment) {
        ChatFragment.callHideMediaSelection(chatFragment);
    }

    private static void toggleMedia(ChatFragment chatFragment) {
        ChatFragment.callToggleMediaSelection(chatFragment);
    }

    private void closeSession() {
        ChatFragment.callUpdateAlerts(this.fragment);
    }

    private void handleDisconnect() {
        ChatFragment.callShowSessionDialog(this.fragment);
    }

    private void handleError(Throwable th) {
        // The cast holds because onError posts this only for ApiException instances. The
        // exception's action becomes the confirm dialog's onConfirm runnable, while cancelling
        // finishes the activity.
        ChatFragment.callShowConfirmDialog(this.fragment, ((ApiException) th).getAction());
    }

    private void reconnect() {
        // Reapplying colours recreates the whole activity when the theme id has changed since the
        // fragment first recorded it.
        ChatFragment.callApplyThemeColors(this.fragment);
    }

    private void refreshSession() {
        ChatFragment.callSetOfflineBannerVisibility(this.fragment, true);
    }

    private void restartIfNeeded(FragmentActivity activity) {
        // The offline banner is hidden only when the network check reports online; while still
        // offline it is left as it was.
        if (NetworkMonitor.isOnline(activity.getApplicationContext())) {
            ChatFragment.callSetOfflineBannerVisibility(this.fragment, false);
        }
    }

    private void showChatView() {
        // getView is null before onCreateView or after the view is destroyed, and then neither the
        // dialog nor the visibility is touched.
        View view = this.fragment.getView();
        if (view != null) {
            // Only an OfflineDialog under the shared dialog tag is dismissed; a session or confirm
            // dialog stays open.
            ChatFragment.callDismissDialog(this.fragment);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void updateBanner(FragmentActivity activity, SessionConfig sessionConfig) {
        // sessionConfig.banner supplies the action the dead banner runs on tap, and the activity
        // passed in becomes the context handed to that action.
        ChatFragment.callSetBannerAction(this.fragment, activity, sessionConfig.banner.getAction());
    }

    private void openGallery(Message message) {
        ChatFragment.callShowGallery(this.fragment, message);
    }

    @Override
    public void handleConnecting() {
        // The activity is read once and work is posted through it; a null activity means the
        // fragment is not attached, so the event is dropped.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // androidx Fragment.getActivity returns a FragmentActivity, so the cast back from the
            // Activity-typed local holds.
            activity.runOnUiThread(() -> dispatchRestartIfNeeded(this, (FragmentActivity) activity));
        }
    }

    @Override
    public void handleOffline() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> dispatchRefreshSession(this));
        }
    }

    @Override
    public void handleReady() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // A ready signal opens the session dialog, replacing any dialog already under the
            // shared tag.
            activity.runOnUiThread(() -> dispatchDisconnect(this));
        }
    }

    @Override
    public void handleSessionEnd() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            ChatFragment chatFragment = this.fragment;
            // Pops back through the named gallery entry, so an open image gallery closes when the
            // session ends.
            activity.runOnUiThread(() -> dispatchPopGallery(chatFragment));
        }
    }

    @Override
    public void handleSessionUpdate(SessionConfig sessionConfig) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // The new config is not used here; the update only reapplies theme colours on the UI
            // thread.
            activity.runOnUiThread(() -> dispatchReconnect(this));
        }
    }

    @Override
    public void onChannelChanged(ContactChannel.Type type) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            ChatFragment chatFragment = this.fragment;
            // The connected flag is ignored: every change flips the media panel between shown and
            // hidden, based on the container's current visibility.
            activity.runOnUiThread(() -> dispatchToggleMedia(chatFragment));
        }
    }

    @Override
    public void onError(Throwable th) {
        if (th instanceof ApiException) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> dispatchError(this, th));
            }
        }
    }

    @Override
    public void onEventClosed(ChatEvent chatEvent) {
    }

    @Override
    public void onEventDelivered(ChatEvent chatEvent) {
    }

    @Override
    public void onEventFailed(ChatEvent chatEvent) {
    }

    @Override
    public void onEventOpened(ChatEvent chatEvent) {
    }

    @Override
    public void onEventRead(ChatEvent chatEvent) {
    }

    @Override
    public void onEventTyping(ChatEvent chatEvent) {
    }

    @Override
    public void onMessage(Message message) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // Each incoming message opens in a new gallery fragment pushed onto the parent back
            // stack, unless the parent manager has already saved its state.
            activity.runOnUiThread(() -> dispatchOpenGallery(this, message));
        }
    }

    @Override
    public void onMessageIds(List<Long> list) {
    }

    @Override
    public void onNotice(Notice notice) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            ChatFragment chatFragment = this.fragment;
            activity.runOnUiThread(() -> dispatchHideMediaAfterNotice(chatFragment));
        }
    }

    @Override
    public void onSession(Session session) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            // Posted first, so the view becomes visible and any offline dialog is dismissed before
            // the banner and alerts update.
            activity.runOnUiThread(() -> dispatchShowChatView(this));
            // The status and config are read on the calling thread; only the UI changes are
            // posted.
            ChatStatus status = session.getStatus();
            SessionConfig sessionConfig = SessionStore.getInstance().getSessionConfig();
            // The dead banner appears only for a restartable config with a DEAD status older than
            // 180000 ms (three minutes). A status dated 200000 ms ago passes; one dated 100000 ms
            // ago does not. A null config or status skips the banner.
            if (sessionConfig != null && sessionConfig.alerts.restartable && status != null && status.getState() == ChatStatus.State.DEAD && new Date().getTime() - status.getDate().getTime() > ChatFragment.DEAD_SESSION_TIMEOUT_MS) {
                activity.runOnUiThread(() -> updateBanner(activity, sessionConfig));
            }
            // Posted whether or not the banner was shown, to refresh the alert strip from the
            // store's current session and config.
            activity.runOnUiThread(() -> dispatchCloseSession(this));
        }
    }

    @Override
    public void onSessionClosed(SessionCloseEvent sessionCloseEvent) {
    }

    @Override
    public void onSessionEvent(SessionEvent sessionEvent) {
    }

    @Override
    public void onSessionOpened(SessionOpenEvent sessionOpenEvent) {
    }

    @Override
    public void onSessionStatus(SessionStatusEvent sessionStatusEvent) {
    }

    @Override
    public void onSmiley(Smiley smiley) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            ChatFragment chatFragment = this.fragment;
            // Sending a smiley closes the media panel the same way a notice does.
            activity.runOnUiThread(() -> dispatchHideMediaAfterSmiley(chatFragment));
        }
    }
}

/*
 * Hosts the chat screen. It inflates the layout, adds the header, messages and compose child
 * fragments on first creation, and owns the dead and offline banners, the alert strip, the
 * media-selection panel and the dialogs. Its static call and dispatch methods are the entry points
 * used by ChatEventListener and by click handlers. Most forward to private methods that first
 * check isAdded and that the relevant FragmentManager has not saved state, because these
 * transactions commit without allowing state loss. Controller and network listeners are attached
 * only between onStart and onStop.
 */
package im.crisp.client.internal.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.dialog.AttachmentSheet;
import im.crisp.client.internal.dialog.ConfirmDialog;
import im.crisp.client.internal.dialog.OfflineDialog;
import im.crisp.client.internal.dialog.SessionDialog;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Alert;
import im.crisp.client.internal.model.ContactChannel;
import im.crisp.client.internal.network.NetworkMonitor;
import im.crisp.client.internal.session.Session;
import im.crisp.client.internal.session.SessionConfig;
import im.crisp.client.internal.store.SessionStore;
import im.crisp.client.internal.ui.LinkFormatter;
import im.crisp.client.internal.ui.Theme;

import java.util.AbstractCollection;

public final class ChatFragment extends Fragment {
    /**
     * Age in milliseconds that a DEAD session status must exceed before ChatEventListener shows
     * the restart banner; 180000 ms is three minutes.
     */
    static final int DEAD_SESSION_TIMEOUT_MS = 180000;
    /**
     * Shared by the session, offline and confirm dialogs, so removeDialogFragment and
     * dismissDialog can find whichever one is showing.
     */
    private static final String DIALOG_TAG = "im.crisp.client.dialog";
    /**
     * Back-stack name for gallery transactions, used by popGalleryBackStack to remove them.
     */
    private static final String GALLERY_TAG = "Gallery";
    /**
     * Saved-state key recording whether the media panel was visible; onCreateView reads it back.
     */
    private static final String MEDIA_SELECTION_SHOWN_KEY = "mediaSelectionShown";
    private AppCompatTextView alertText;
    private LinearLayout deadBanner;
    private View deadBannerSeparator;
    private FloatingActionButton debugFab;
    private FrameLayout mediaSelectionContainer;
    private LinearLayout offlineBanner;
    private View offlineBannerSeparator;
    /**
     * One listener object per instance, so onStop removes exactly the object onStart added.
     */
    private final ChatController.EventListener eventListener = new ChatEventListener(this);
    private final NetworkMonitor.Listener sessionListener = new ChatNetworkListener(this);
    /**
     * Theme id seen by the first applyThemeColors call; 0 means none has been recorded yet.
     */
    private int themeId = 0;

    // Static entry points used by click handlers and the event listener.
    public static void dispatchBannerClick(Alert.Action action, Context context, View view) {
        onBannerClick(action, context, view);
    }

    public static void dispatchNewConversationClick(View view) {
        onNewConversationClick(view);
    }

    public static void dispatchEmailClick(View view) {
        requestEmailChannel(view);
    }

    public static void dispatchPhoneClick(View view) {
        requestPhoneChannel(view);
    }

    public static void dispatchDebugClick(ChatFragment chatFragment, View view) {
        chatFragment.showAttachmentSheet(view);
    }

    public static void callPopGalleryBackStack(ChatFragment chatFragment) {
        chatFragment.popGalleryBackStack();
    }

    public static void callHideMediaSelection(ChatFragment chatFragment) {
        chatFragment.hideMediaSelection();
    }

    public static void callToggleMediaSelection(ChatFragment chatFragment) {
        chatFragment.toggleMediaSelection();
    }

    public static void callShowSessionDialog(ChatFragment chatFragment) {
        chatFragment.showSessionDialog();
    }

    public static void callUpdateAlerts(ChatFragment chatFragment) {
        chatFragment.updateAlerts();
    }

    public static void callDismissDialog(ChatFragment chatFragment) {
        chatFragment.dismissDialog();
    }

    public static void callApplyThemeColors(ChatFragment chatFragment) {
        chatFragment.applyThemeColors();
    }

    public static void callSetBannerAction(ChatFragment chatFragment, Context context, Alert.Action action) {
        chatFragment.setBannerAction(context, action);
    }

    public static void callShowGallery(ChatFragment chatFragment, Message message) {
        chatFragment.showGallery(message);
    }

    public static void callShowConfirmDialog(ChatFragment chatFragment, Runnable runnable) {
        chatFragment.showConfirmDialog(runnable);
    }

    public static void callSetOfflineBannerVisibility(ChatFragment chatFragment, boolean visible) {
        chatFragment.setOfflineBannerVisibility(visible);
    }

    private static void onBannerClick(Alert.Action action, Context context, View view) {
        // The context is the one captured when setBannerAction ran, not one looked up at tap time.
        action.perform(context);
    }

    /**
     * Shows the dead banner and routes its tap to the given alert action.
     */
    private void setBannerAction(Context context, Alert.Action action) {
        if (isAdded()) {
            // Each call replaces the previous click action with the new one.
            this.deadBanner.setOnClickListener(view -> dispatchBannerClick(action, context, view));
            this.deadBanner.setVisibility(View.VISIBLE);
        }
    }

    private void showAttachmentSheet(View view) {
        if (isAdded()) {
            // A null tag keeps the sheet out of the shared dialog tag, so removeDialogFragment
            // does not replace it.
            AttachmentSheet.newInstance().show(getParentFragmentManager(), null);
        }
    }

    private void showGallery(Message message) {
        if (isAdded()) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            // commitInternal(false) behaves like commit and throws once state is saved, so the
            // gallery is skipped instead while the host is saving or stopped.
            if (!parentFragmentManager.isStateSaved()) {
                GalleryFragment gallery = GalleryFragment.newInstance(message);
                BackStackRecord transaction = new BackStackRecord(parentFragmentManager);
                transaction.doAddOp(R.id.crisp_fragment_gallery, gallery, null, 1);
                // The named entry lets popGalleryBackStack remove this gallery with one inclusive
                // pop, and lets the back button close it.
                transaction.addToBackStack(GALLERY_TAG);
                transaction.commitInternal(false);
            }
        }
    }

    private void showSessionDialog() {
        if (isAdded()) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            if (!parentFragmentManager.isStateSaved()) {
                removeDialogFragment(parentFragmentManager);
                SessionDialog.newInstance().show(parentFragmentManager, DIALOG_TAG);
            }
        }
    }

    private void updateAlerts() {
        if (isAdded()) {
            SessionStore instance = SessionStore.getInstance();
            Session session = instance.getSession();
            SessionConfig sessionConfig = instance.getSessionConfig();
            View.OnClickListener clickListener;
            // With no session or config there is nothing to warn about, so the strip is hidden and
            // its listener cleared.
            if (sessionConfig == null || session == null) {
                this.alertText.setOnClickListener(null);
                this.alertText.setVisibility(View.GONE);
                return;
            }
            Resources resources = getResources();
            // An invalid email takes priority over warnings: it gets a red background, and a tap
            // starts a new conversation.
            if (session.hasInvalidEmail()) {
                this.alertText.setBackgroundColor(resources.getColor(R.color.crisp_chat_alert_red_background));
                this.alertText.setText(resources.getText(R.string.crisp_chat_chat_alerts_email_invalid));
                clickListener = ChatFragment::dispatchNewConversationClick;
            } else if (session.hasWarnings()) {
                AbstractCollection channels = sessionConfig.alerts.getChannels();
                boolean phoneOnly = true;
                // Phone text is used only when PHONE is the sole channel. {PHONE} picks phone,
                // while {PHONE, EMAIL} or an empty set falls through to the email text.
                if (!channels.contains(ContactChannel.Type.PHONE) || channels.size() != 1) {
                    phoneOnly = false;
                }
                // Forced configs use the force strings and others the default strings, for either
                // channel.
                boolean isForced = sessionConfig.alerts.isForced();
                this.alertText.setBackgroundColor(resources.getColor(R.color.crisp_chat_alert_yellow_background));
                if (phoneOnly) {
                    this.alertText.setText(resources.getText(isForced ? R.string.crisp_chat_chat_alerts_warn_reply_phone_force : R.string.crisp_chat_chat_alerts_warn_reply_phone_default));
                    clickListener = ChatFragment::dispatchPhoneClick;
                } else {
                    this.alertText.setText(resources.getText(isForced ? R.string.crisp_chat_chat_alerts_warn_reply_email_force : R.string.crisp_chat_chat_alerts_warn_reply_email_default));
                    clickListener = ChatFragment::dispatchEmailClick;
                }
            } else {
                // With no invalid email and no warnings, the strip is hidden so stale text and
                // click actions do not remain.
                this.alertText.setOnClickListener(null);
                this.alertText.setVisibility(View.GONE);
                return;
            }
            // Both alert branches reach here with a listener chosen, so the strip is shown with
            // the matching action.
            this.alertText.setOnClickListener(clickListener);
            this.alertText.setVisibility(View.VISIBLE);
        }
    }

    private void hideDeadBanner() {
        this.deadBanner.setOnClickListener(null);
        this.deadBanner.setVisibility(View.GONE);
    }

    private void hideMediaSelection() {
        if (isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (!childFragmentManager.isStateSaved()) {
                // The container view is the placeholder the media fragment lives in, so hiding it
                // hides the panel before the removal commits.
                this.mediaSelectionContainer.setVisibility(View.GONE);
                // Null when the panel was never shown or was already removed; then only the
                // visibility changes.
                Fragment fragment = childFragmentManager.findFragmentById(R.id.crisp_fragment_media_selection_placeholder);
                if (fragment != null) {
                    BackStackRecord transaction = new BackStackRecord(childFragmentManager);
                    transaction.remove(fragment);
                    transaction.commitInternal(false);
                }
            }
        }
    }

    private void showMediaSelection() {
        if (isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (!childFragmentManager.isStateSaved()) {
                BackStackRecord transaction = new BackStackRecord(childFragmentManager);
                // A new MediaSelectionFragment is created each time the panel opens, and
                // hideMediaSelection removes it.
                transaction.doAddOp(R.id.crisp_fragment_media_selection_placeholder, new MediaSelectionFragment(), null, 1);
                transaction.commitInternal(false);
                // Visibility is set only when the transaction was queued, keeping the container in
                // step with the check in toggleMediaSelection.
                this.mediaSelectionContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOfflineDialog() {
        // Runs from onCreateView each time the view is built. It replaces any dialog under the
        // shared tag with the offline dialog, which dismissDialog closes once a session arrives.
        FragmentManager parentFragmentManager = getParentFragmentManager();
        removeDialogFragment(parentFragmentManager);
        OfflineDialog.newInstance().show(parentFragmentManager, DIALOG_TAG);
    }

    private void addChildFragments() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        BackStackRecord transaction = new BackStackRecord(childFragmentManager);
        // All three children are added in one transaction, and only on first creation; after a
        // restore the child manager brings them back itself.
        transaction.doAddOp(R.id.crisp_fragment_header_placeholder, new HeaderFragment(), null, 1);
        transaction.doAddOp(R.id.crisp_fragment_messages_placeholder, new MessagesFragment(), null, 1);
        transaction.doAddOp(R.id.crisp_fragment_compose_placeholder, new ComposeFragment(), null, 1);
        transaction.commitInternal(false);
    }

    private void dismissDialog() {
        if (isAdded()) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            if (!parentFragmentManager.isStateSaved()) {
                DialogFragment dialogFragment = (DialogFragment) parentFragmentManager.findFragmentByTag(DIALOG_TAG);
                // Other dialog types under the same tag are left open through theme changes and
                // session arrival.
                if (dialogFragment instanceof OfflineDialog) {
                    dialogFragment.dismiss();
                }
            }
        }
    }

    private static void onNewConversationClick(View view) {
        ChatController.getInstance().startNewConversation();
    }

    private void popGalleryBackStack() {
        if (isAdded()) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            if (!parentFragmentManager.isStateSaved()) {
                // Pops back to the named gallery entry, including it; if there is no gallery
                // entry, nothing is popped.
                parentFragmentManager.popBackStack(GALLERY_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    private static void requestEmailChannel(View view) {
        // The alert tap asks the controller for the email channel that the warning text offers.
        ChatController.getInstance().requestChannel(ContactChannel.Type.EMAIL);
    }

    private static void requestPhoneChannel(View view) {
        // The alert tap asks the controller for the phone channel when phone is the only
        // configured channel.
        ChatController.getInstance().requestChannel(ContactChannel.Type.PHONE);
    }

    private void setOfflineBannerVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        this.offlineBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showConfirmDialog(Runnable runnable) {
        if (isAdded()) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            if (!parentFragmentManager.isStateSaved()) {
                removeDialogFragment(parentFragmentManager);
                // Confirm runs the supplied action; cancel finishes the host activity, closing the
                // chat.
                ConfirmDialog.newInstance(new ConfirmDialog.Callback() {
                    @Override
                    public void onCancel() {
                        Activity activity = ChatFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        runnable.run();
                    }
                }).show(parentFragmentManager, DIALOG_TAG);
            }
        }
    }

    private void toggleMediaSelection() {
        // The container's visibility stands for the panel's state, which showMediaSelection and
        // hideMediaSelection keep in step with the child fragment.
        if (this.mediaSelectionContainer.getVisibility() == View.VISIBLE) {
            hideMediaSelection();
        } else {
            showMediaSelection();
        }
    }

    private void applyThemeColors() {
        // Shade 600 of the theme colour at 0.18 alpha, shared by both banner separators and the
        // debug button.
        int separatorColor = Theme.Colors.addAlpha(Theme.Colors.getThemeColor().getShade600(), 0.18f);
        this.deadBannerSeparator.setBackgroundColor(separatorColor);
        this.offlineBannerSeparator.setBackgroundColor(separatorColor);
        this.debugFab.setBackgroundColor(separatorColor);
        int currentThemeId = this.themeId;
        // The first call records the current theme; later calls compare against it.
        if (currentThemeId == 0) {
            this.themeId = Theme.getThemeId();
        } else if (Theme.getThemeId() != currentThemeId) {
            Activity activity = getActivity();
            if (activity != null) {
                dismissDialog();
                activity.recreate();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.crisp_fragment_chat, viewGroup, false);
        this.deadBanner = inflate.findViewById(R.id.crisp_banner_status_dead);
        AppCompatTextView appCompatTextView = inflate.findViewById(R.id.crisp_link_banner_dead);
        // The banner's resource text is passed through LinkFormatter and set back on the view.
        appCompatTextView.setText(LinkFormatter.format(appCompatTextView.getText().toString()));
        this.deadBannerSeparator = inflate.findViewById(R.id.crisp_separator_banner_dead);
        this.offlineBanner = inflate.findViewById(R.id.crisp_banner_offline);
        this.offlineBannerSeparator = inflate.findViewById(R.id.crisp_separator_banner_offline);
        this.alertText = inflate.findViewById(R.id.crisp_alert);
        this.mediaSelectionContainer = inflate.findViewById(R.id.crisp_fragment_media_selection_placeholder);
        this.debugFab = inflate.findViewById(R.id.crisp_fab_debug);
        // The debug button starts hidden but keeps a click handler that opens the attachment
        // sheet.
        this.debugFab.setVisibility(View.GONE);
        this.debugFab.setOnClickListener(view -> dispatchDebugClick(this, view));
        // A non-null bundle means a restore: the child manager brings the fragments back, so only
        // the panel's visibility is restored here.
        if (bundle != null) {
            if (bundle.getBoolean(MEDIA_SELECTION_SHOWN_KEY)) {
                // The child manager has already restored the panel's fragment.
                this.mediaSelectionContainer.setVisibility(View.VISIBLE);
            } else {
                // Hides the container and removes any media fragment the child manager restored,
                // matching the saved hidden state.
                hideMediaSelection();
            }
        } else {
            // Fresh creation: add the three child fragments, then make sure the panel starts
            // hidden.
            addChildFragments();
            hideMediaSelection();
        }
        // On a new instance this also records the theme id, so later theme checks compare against
        // the current theme.
        applyThemeColors();
        showOfflineDialog();
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Records visibility for onCreateView after recreation; the child manager saves the media
        // fragment itself.
        bundle.putBoolean(MEDIA_SELECTION_SHOWN_KEY, this.mediaSelectionContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so controller and network events reach this fragment
        // between onStart and onStop.
        ChatController.getInstance().addEventListener(this.eventListener);
        NetworkMonitor.addListener(this.sessionListener);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, mirroring registration after super.onStart.
        ChatController.getInstance().removeEventListener(this.eventListener);
        NetworkMonitor.removeListener(this.sessionListener);
        super.onStop();
    }

    private void removeDialogFragment(FragmentManager fragmentManager) {
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        Fragment fragment = fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Committed even when no dialog was found. It is queued ahead of the caller's show on the
        // same manager, so the old dialog is removed before the new one is added.
        transaction.addToBackStack(null);
        transaction.commitInternal(false);
    }
}

/*
 * Hosts the chat screen: it adds the chat fragment on first creation, receives connectivity
 * broadcasts for its whole life, starts the controller's poll on every resume and stops it only
 * when the activity finishes rather than being recreated.
 */
package im.crisp.client;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;

import im.crisp.client.internal.chat.ChatFragment;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.network.NetworkMonitor;

public final class ChatActivity extends FragmentActivity {
    private final NetworkMonitor monitor = new NetworkMonitor();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.crisp_activity_chat);
        // On recreation the fragment manager restores the chat fragment itself, so adding it again
        // would stack a second copy.
        if (state == null) {
            var transaction = new BackStackRecord(getSupportFragmentManager());
            transaction.doAddOp(R.id.crisp_fragment_chat, new ChatFragment(), null, 1);
            transaction.commitInternal(false);
        }
        registerReceiver(monitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Once the fragments listen.
    @Override
    protected void onResume() {
        super.onResume();
        // connect does nothing while a poll thread runs, so repeated resumes start at most one.
        ChatController.getInstance().connect(getString(R.string.crisp_server_url));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(monitor);
        // A configuration change recreates the activity at once, so the poll and stored session
        // are kept; only a real finish disconnects.
        if (!isChangingConfigurations()) {
            ChatController.getInstance().disconnect();
        }
        super.onDestroy();
    }
}

/*
 * Appends each message text from the controller to a single TextView, one per line, with its
 * listener registered only while a view exists.
 */
package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.internal.message.Message;

// The text of the messages received while its view lives.
public final class MessagesFragment extends Fragment {
    private TextView text;
    private final ChatController.EventListener listener = new ChatController.EventListener() {
        @Override
        public void onMessage(Message message) {
            // onMessage runs on the poll thread, so the append is posted to the UI thread; text is
            // read at call time, giving the current view.
            text.post(() -> text.append(message.text() + "\n"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        text = new TextView(inflater.getContext());
        // Paired with the removal in onDestroyView, so the same listener object is registered once
        // per view.
        ChatController.getInstance().addEventListener(listener);
        return text;
    }

    @Override
    public void onDestroyView() {
        ChatController.getInstance().removeEventListener(listener);
        super.onDestroyView();
    }
}

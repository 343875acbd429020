/*
 * An alert whose single action ignores the context and asks the chat controller to start a new
 * conversation.
 */
package im.crisp.client.internal.model;

import android.content.Context;

import im.crisp.client.internal.controller.ChatController;

public final class Alert {
    private final Action action = new Action();

    public Action getAction() { return action; }

    public static final class Action {
        public void perform(Context context) {
            ChatController.getInstance().startNewConversation();
        }
    }
}

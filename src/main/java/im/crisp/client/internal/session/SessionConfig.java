/*
 * Settings from a config line: colour as RGB without alpha, two alert flags and the contact
 * channels. channels starts empty, and getChannels returns that same set, not a copy.
 */
package im.crisp.client.internal.session;

import im.crisp.client.internal.model.Alert;
import im.crisp.client.internal.model.ContactChannel;

import java.util.EnumSet;

public final class SessionConfig {
    public final Alert banner = new Alert();
    public final Alerts alerts = new Alerts();
    public int color;

    public static final class Alerts {
        public boolean restartable;
        public boolean forced;
        public final EnumSet<ContactChannel.Type> channels = EnumSet.noneOf(ContactChannel.Type.class);

        public EnumSet<ContactChannel.Type> getChannels() { return channels; }

        public boolean isForced() { return forced; }
    }
}

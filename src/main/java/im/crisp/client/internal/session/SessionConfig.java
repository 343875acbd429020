package im.crisp.client.internal.session;

import im.crisp.client.internal.model.Alert;
import im.crisp.client.internal.model.ContactChannel;

import java.util.EnumSet;

public final class SessionConfig {
    public final Alert banner = new Alert();
    public final Alerts alerts;
    public final int color;

    public SessionConfig(int color, Alerts alerts) {
        this.color = color;
        this.alerts = alerts;
    }

    public static final class Alerts {
        public final boolean restartable;
        private final boolean forced;
        private final EnumSet<ContactChannel.Type> channels;

        public Alerts(boolean restartable, boolean forced, EnumSet<ContactChannel.Type> channels) {
            this.restartable = restartable;
            this.forced = forced;
            this.channels = channels;
        }

        public EnumSet<ContactChannel.Type> getChannels() { return channels; }

        public boolean isForced() { return forced; }
    }
}

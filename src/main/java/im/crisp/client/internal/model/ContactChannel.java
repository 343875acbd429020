/*
 * Channel names read with valueOf, so event text must match EMAIL or PHONE.
 */
package im.crisp.client.internal.model;

public final class ContactChannel {
    public enum Type { EMAIL, PHONE }
}

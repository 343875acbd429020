/*
 * Final class without fields or methods; its instances hold no values.
 */
package im.crisp.client.internal.session;

public final class SessionStatusEvent {
}

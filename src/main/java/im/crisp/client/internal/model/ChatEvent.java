/*
 * An empty type handed to the listener's per-event callbacks, holding no data.
 */
package im.crisp.client.internal.model;

public final class ChatEvent {
}

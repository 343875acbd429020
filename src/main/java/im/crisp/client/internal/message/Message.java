/*
 * An immutable holder of one message's text from a message event line.
 */
package im.crisp.client.internal.message;

public record Message(String text) {
}

/*
 * An empty type; a notice event line carries no data into it.
 */
package im.crisp.client.internal.message;

public final class Notice {
}

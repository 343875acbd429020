/*
 * An empty listener type; every CallExchange holds one.
 */
package http;

public final class CallListener {
}

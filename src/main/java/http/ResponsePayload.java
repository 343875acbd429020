/*
 * A response body exposing its declared length and its whole content as text.
 */
package http;

public abstract class ResponsePayload {
    public abstract long contentLength();

    public abstract String string();
}

package http;

public abstract class ResponsePayload {
    public abstract long contentLength();

    /** Reads the whole body as UTF-8 text and closes it. */
    public abstract String string();
}

package http;

/** Receives call events; no events are reported yet. */
public final class CallListener {
}

/*
 * A mutable holder whose public fields are set directly; build hands it to HttpResponse, which
 * reads code, headers, request and body.
 */
package http;

import model.HttpRequest;

public final class ResponseBuilder {
    public int code;
    public HeaderSet headers;
    public HttpRequest request;
    public Object handshake;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;
    public ResponsePayload body;

    public HttpResponse build() {
        return new HttpResponse(this);
    }
}

/*
 * An immutable request of method, url, headers and body; body may be null, as for the controller's
 * GET polls.
 */
package model;

import http.HeaderSet;
import http.RequestPayload;

public final class HttpRequest {
    public final String method;
    public final String url;
    public final HeaderSet headers;
    public final RequestPayload body;

    public HttpRequest(String method, String url, HeaderSet headers, RequestPayload body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }
}

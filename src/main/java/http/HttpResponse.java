/*
 * An immutable response copied from a ResponseBuilder. newBuilder copies the four fields back into
 * a fresh builder, so a changed response can be built from this one.
 */
package http;

import model.HttpRequest;

public final class HttpResponse {
    public final int code;
    public final HeaderSet headers;
    public final HttpRequest request;
    public final ResponsePayload body;

    HttpResponse(ResponseBuilder builder) {
        code = builder.code;
        headers = builder.headers;
        request = builder.request;
        body = builder.body;
    }

    /**
     * The builder gets the same headers, request and body objects, not copies, so both responses
     * share one HeaderSet and one body.
     */
    public ResponseBuilder newBuilder() {
        ResponseBuilder builder = new ResponseBuilder();
        builder.code = code;
        builder.headers = headers;
        builder.request = request;
        builder.body = body;
        return builder;
    }

    public static String header(HttpResponse response, String name) {
        return response.headers.get(name);
    }
}

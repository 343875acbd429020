/*
 * Runs the network exchange for one call as a chain step. It writes the request headers, streams
 * the request body when the method allows one and a body exists, and finishes the request. It then
 * reads the response headers and builds a response whose body reads from the codec's source. It
 * handles Expect: 100-continue, an interim 100 status, a WebSocket 101 upgrade, Connection: close
 * on either side, and 204 or 205 responses that claim content. IOExceptions from the codec go to
 * exchange.trackFailure before being rethrown, and every throwable leaves through sneakyThrow.
 */
package net.jalvovia.chain;

import bodies.EmptyBodies;

import exchange.CallExchange;
import exchange.CallRef;
import exchange.ConnectionHolder;
import exchange.RequestBodyWriter;
import exchange.ResponseBodyReader;

import helpers.CoroutineUtils;

import http.CallListener;
import http.ChainStep;
import http.HttpResponse;
import http.RequestPayload;
import http.ResponseBuilder;
import http.ResponsePayload;
import http.StreamBody;

import java.io.IOException;
import java.net.ProtocolException;

import methods.MethodRules;

import model.HttpRequest;

import streams.BufferedInput;
import streams.BufferedOutput;
import streams.DataSink;
import streams.DataSource;

import text.StringUtils;

public final class BridgeInterceptor implements ChainStep {
    /**
     * When true, a 101 response gets an empty body instead of a source reading the stream.
     */
    public final boolean forWebSocket;

    public BridgeInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain chain) {
        try {
            CallExchange exchange = chain.exchange;
            HttpCodec codec = exchange.codec;
            CallListener listener = exchange.listener;
            CallRef call = exchange.call;
            HttpRequest request = chain.request;
            RequestPayload requestBody = request.body;
            // Taken before the headers are written, and stored as sentRequestAtMillis on each
            // response built here.
            long sentRequestMillis = System.currentTimeMillis();
            try {
                // never taken; lets the compiler accept the IOException handler
                if (false) {
                    throw (IOException) null;
                }
                // getClass only fails fast with NullPointerException if the listener is null; no
                // event is sent.
                listener.getClass();
                codec.writeRequestHeaders(request);
            } catch (IOException e) {
                listener.getClass();
                exchange.trackFailure(e);
                throw e;
            }
            boolean permitsBody = MethodRules.permitsBody(request.method);
            ConnectionHolder connection = exchange.connection;
            ResponseBuilder responseBuilder;
            // Nonzero while the first response-headers read has not yet been passed to the
            // listener. The 100-continue path reads headers early and clears it.
            int invokeStartEvent;
            if (permitsBody && requestBody != null) {
                // with "Expect: 100-continue" the headers are sent first and the server's answer awaited
                if (StringUtils.equalsIgnoreCase("100-continue", request.headers.get("Expect"))) {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        codec.flushRequest();
                    } catch (IOException e) {
                        listener.getClass();
                        exchange.trackFailure(e);
                        throw e;
                    }
                    // A null builder leads on to writing the body. A non-null one means a response
                    // arrived first, and the body is skipped.
                    responseBuilder = exchange.readResponseHeaders(true);
                    listener.getClass();
                    invokeStartEvent = 0;
                } else {
                    responseBuilder = null;
                    invokeStartEvent = 1;
                }
                if (responseBuilder == null) {
                    exchange.isDuplex = false;
                    RequestPayload body = request.body;
                    long contentLength = body.contentLength();
                    listener.getClass();
                    DataSink sink = codec.createRequestBody(request, contentLength);
                    // The codec sink is wrapped in RequestBodyWriter with the declared length and
                    // then buffered. Closing it after writeTo ends the body.
                    BufferedOutput bufferedSink = CoroutineUtils.buffer(new RequestBodyWriter(exchange, sink, contentLength));
                    requestBody.writeTo(bufferedSink);
                    bufferedSink.close();
                } else {
                    // With the body unsent, the request message is marked done, and a connection
                    // that is not multiplexed takes no further exchanges.
                    call.messageDone(exchange, true, false, null);
                    if (connection.multiplexed == null) {
                        codec.connection().noNewExchanges();
                    }
                }
            } else {
                // With no body to send, the request side is marked done at once.
                call.messageDone(exchange, true, false, null);
                responseBuilder = null;
                invokeStartEvent = 1;
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                // finishRequest runs on every path, whether or not a body was written.
                codec.finishRequest();
            } catch (IOException e) {
                exchange.trackFailure(e);
                throw e;
            }
            if (responseBuilder == null) {
                responseBuilder = exchange.readResponseHeaders(false);
                if (invokeStartEvent != 0) {
                    listener.getClass();
                    invokeStartEvent = 0;
                }
            }
            responseBuilder.request = request;
            responseBuilder.handshake = connection.handshake;
            responseBuilder.sentRequestAtMillis = sentRequestMillis;
            responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
            HttpResponse response = responseBuilder.build();
            int code = response.code;
            // Example: headers with status 100 arrive, and a second read yields the real status,
            // say 200, which replaces response and code.
            if (code == 100) {
                // an interim 100 response: read the real one
                ResponseBuilder continueBuilder = exchange.readResponseHeaders(false);
                if (invokeStartEvent != 0) {
                    listener.getClass();
                }
                continueBuilder.request = request;
                continueBuilder.handshake = connection.handshake;
                continueBuilder.sentRequestAtMillis = sentRequestMillis;
                continueBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                response = continueBuilder.build();
                code = response.code;
            }
            ResponseBuilder finalBuilder;
            // For a WebSocket upgrade the body is EMPTY_RESPONSE, so no response source is opened
            // on the exchange.
            if (this.forWebSocket && code == 101) {
                finalBuilder = response.newBuilder();
                finalBuilder.body = EmptyBodies.EMPTY_RESPONSE;
            } else {
                finalBuilder = response.newBuilder();
                StreamBody responseBody;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    String contentType = HttpResponse.header(response, "Content-Type");
                    // The length reported by the codec goes both to the reader and to the
                    // StreamBody.
                    long contentLength = codec.reportedContentLength(response);
                    DataSource source = codec.openResponseBodySource(response);
                    ResponseBodyReader reader = new ResponseBodyReader(exchange, source, contentLength);
                    responseBody = new StreamBody(contentType, contentLength, new BufferedInput(reader));
                } catch (IOException e) {
                    exchange.trackFailure(e);
                    throw e;
                }
                finalBuilder.body = responseBody;
            }
            HttpResponse result = finalBuilder.build();
            // Connection: close on either the request or the response stops the connection from
            // taking new exchanges.
            if (StringUtils.equalsIgnoreCase("close", result.request.headers.get("Connection")) || StringUtils.equalsIgnoreCase("close", HttpResponse.header(result, "Connection"))) {
                codec.connection().noNewExchanges();
            }
            // A 204 or 205 whose body reports a positive length fails, for example with "HTTP 204
            // had non-zero Content-Length: 12". A missing body counts as -1 and passes.
            if (code == 204 || code == 205) {
                ResponsePayload body = result.body;
                if ((body != null ? body.contentLength() : -1L) > 0L) {
                    throw new ProtocolException(new StringBuilder("HTTP ").append(code)
                            .append(" had non-zero Content-Length: ").append(body != null ? Long.valueOf(body.contentLength()) : null)
                            .toString());
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave unwrapped, including the IOExceptions
            // rethrown above.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original Throwable is thrown as it is and the
        // method never returns normally.
        throw (T) thrown;
    }
}

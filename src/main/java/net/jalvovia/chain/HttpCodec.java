/*
 * Defines what a protocol codec supplies to BridgeInterceptor. That covers writing headers, a body
 * sink sized by content length, flushing and finishing the request, reading response headers with
 * an expect-continue flag, the reported body length and source, cancelling, and its connection.
 */
package net.jalvovia.chain;

import exchange.ConnectionHolder;

import http.HttpResponse;
import http.ResponseBuilder;

import model.HttpRequest;

import streams.DataSink;
import streams.DataSource;

public interface HttpCodec {

    long reportedContentLength(HttpResponse response);

    void writeRequestHeaders(HttpRequest request);

    DataSink createRequestBody(HttpRequest request, long contentLength);

    void cancel();

    DataSource openResponseBodySource(HttpResponse response);

    void finishRequest();

    void flushRequest();

    ResponseBuilder readResponseHeaders(boolean expectContinue);

    ConnectionHolder connection();
}

/*
 * Pairs a call exchange with the request it carries, both fixed at construction.
 */
package net.jalvovia.chain;

import exchange.CallExchange;

import model.HttpRequest;

public final class InterceptorChain {
    public final CallExchange exchange;
    public final HttpRequest request;

    public InterceptorChain(CallExchange exchange, HttpRequest request) {
        this.exchange = exchange;
        this.request = request;
    }
}

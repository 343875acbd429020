/*
 * One step of the interceptor chain: it turns a chain into a response.
 */
package http;

import net.jalvovia.chain.InterceptorChain;

public interface ChainStep {
    HttpResponse intercept(InterceptorChain chain);
}

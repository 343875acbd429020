/*
 * One-argument function used to react to a new state value.
 */
package functions;

import base.FunctionType;

public interface UnaryFunction extends FunctionType {
    Object invoke(Object value);
}

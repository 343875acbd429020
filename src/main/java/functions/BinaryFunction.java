/*
 * Two-argument function; Scope.launch passes the scope and a null completion.
 */
package functions;

import base.FunctionType;

public interface BinaryFunction extends FunctionType {
    Object invoke(Object scope, Object completion);
}

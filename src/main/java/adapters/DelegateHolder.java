/*
 * Exposes a FunctionType through getDelegate, for objects that wrap one.
 */
package adapters;

import base.FunctionType;

public interface DelegateHolder {
    FunctionType getDelegate();
}

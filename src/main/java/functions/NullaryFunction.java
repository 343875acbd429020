/*
 * No-argument callback used for profile-change and log listeners.
 */
package functions;

import base.FunctionType;

public interface NullaryFunction extends FunctionType {
    Object invoke();
}

/*
 * Wraps ProviderLambda.falseProvider as a function delegate. Equality and hash code follow the
 * delegate, compared through Checks.areEqual.
 */
package app.bridge;

import adapters.DelegateHolder;

import base.FunctionType;

import checks.Checks;

import functions.NullaryFunction;

public final class LazyHolder implements DelegateHolder {
    public final NullaryFunction initializer;

    public LazyHolder() {
        this.initializer = ProviderLambda.falseProvider;
    }

    @Override
    public final FunctionType getDelegate() {
        return this.initializer;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another LazyHolder can equal this one.
        if (!(obj instanceof LazyHolder) || !(obj instanceof DelegateHolder)) {
            return false;
        }
        return Checks.areEqual(this.initializer, ((DelegateHolder) obj).getDelegate());
    }

    @Override
    public final int hashCode() {
        return this.initializer.hashCode();
    }
}

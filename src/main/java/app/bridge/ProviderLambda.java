/*
 * Supplies a value on demand, chosen by a kind code. The shared falseProvider (kind 0) yields
 * false, and ioSupplier (kind 1) builds a coroutine scope on Dispatch.background.
 */
package app.bridge;

import adapters.LambdaBase;

import dispatch.Dispatch;

import functions.NullaryFunction;

import helpers.CoroutineUtils;

public final class ProviderLambda extends LambdaBase implements NullaryFunction {
    public static final ProviderLambda falseProvider = new ProviderLambda(0);
    public static final ProviderLambda ioSupplier = new ProviderLambda(1);
    public final int kind;

    public ProviderLambda(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Any kind other than 0 takes the scope branch, and each call makes a fresh scope.
            case 0:
                return false;
            default:
                return CoroutineUtils.newScope(Dispatch.background);
        }
    }
}

/*
 * Checks LazyHolder's equality and delegate, the scopes from ProviderLambda.ioSupplier, and the
 * EventType lookup table.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import coroutine.Scope;

import events.EventType;

import org.junit.Test;

public class BridgeHelpersTest {
    @Test
    public void lazyHoldersAreEqualAndTheirDelegateGivesFalse() {
        LazyHolder holder = new LazyHolder();
        assertEquals(holder, new LazyHolder());
        assertEquals(holder.hashCode(), new LazyHolder().hashCode());
        assertNotEquals(holder, new Object());
        // The delegate must be a ProviderLambda whose invoke answers false.
        assertEquals(false, ((ProviderLambda) holder.getDelegate()).invoke());
    }

    @Test
    public void ioSupplierGivesANewScopeThatRunsWorkInTheBackground() throws Exception {
        Scope first = (Scope) ProviderLambda.ioSupplier.invoke();
        assertNotSame(first, ProviderLambda.ioSupplier.invoke());
        Thread caller = Thread.currentThread();
        // The block compares its thread with the caller's; get waits for it, and false shows it
        // ran elsewhere.
        assertEquals(false, first.launch((scope, completion) -> Thread.currentThread() == caller).get());
    }

    @Test
    public void onlyTheStartedStateMapsToCaseOne() {
        for (EventType type : EventType.values()) {
            // Started's ordinal must hold 1 and every other type's 0.
            assertEquals(type == EventType.Started ? 1 : 0, SwitchMapHolder.$SwitchMap$events$EventType[type.ordinal()]);
        }
    }
}

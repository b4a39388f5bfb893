/*
 * Tests TransactionLogController against a proxy of TransactionLogView that records every view
 * call as its method name plus its argument list, so assertions compare plain strings such as
 * "handleRemainingItems[149, 400]". Messages are posted on a real ReadyApiEventBus with one
 * project as their target. The controller is expected to pick them up from the bus. drawn() counts
 * displayText calls, which is the number of items put on screen.
 */
package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransactionLogControllerTest {
    private final ReadyApiEventBus bus = new ReadyApiEventBus();
    private final List<String> calls = new ArrayList<>();
    private final TransactionLogView view = (TransactionLogView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {TransactionLogView.class}, (proxy, method, args) -> {
                // args is null for a call without parameters, so such a call is recorded as its
                // bare name.
                calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                // A proxy that returns null for a method returning a primitive boolean throws
                // NullPointerException, so boolean methods answer false.
                return method.getReturnType() == boolean.class ? false : null;
            });
    private final ModelItem target;

    public TransactionLogControllerTest() throws Exception {
        // JUnit 4 builds a fresh instance for each test, so bus, calls, view and this "Log"
        // project are never shared between tests.
        target = new WorkspaceImpl().createProject("Log");
    }

    /**
     * The messages are posted only after the controller exists, so it is already able to receive
     * them.
     */
    private TransactionLogController controllerWith(int items, boolean comparisonLog) {
        TransactionLogController controller = new TransactionLogController(view, target, bus, comparisonLog);
        for (int i = 0; i < items; i++) {
            bus.post(new TestRunFailedMessage("line " + i, target));
        }
        return controller;
    }

    private long drawn() {
        return calls.stream().filter(call -> call.startsWith("displayText")).count();
    }

    @Test
    public void showsTheFirst150ItemsAndOffersTheRest() {
        controllerWith(400, false).setDisplayed(true);

        assertEquals(150, drawn());
        assertTrue(calls.contains("handleRemainingItems[149, 400]"));
    }

    @Test
    public void cancelHandsTheUndrawnItemsToTheViewAndStopsTheNextLoopAfterOneItem() {
        TransactionLogController controller = controllerWith(200, false);
        controller.displayItems(0, 150);
        controller.cancelDisplay();

        assertTrue(calls.contains("handleRemainingItems[149, 200]"));
        // After the cancel, exactly one more item is expected to be drawn before the loop stops
        // with false: 150 + 1 = 151.
        assertFalse(controller.displayItems(150, 200));
        assertEquals(151, drawn());
        // The cancel stops only one loop, so the next call from 151 is expected to run to the end
        // and return true.
        assertTrue(controller.displayItems(151, 200));
    }

    @Test
    public void comparisonMessagesReachOnlyComparisonLogs() {
        controllerWith(0, false).setDisplayed(true);
        bus.post(new AfterTestRunMessage(target, true, List.of(), true));
        assertTrue(calls.stream().noneMatch(call -> call.startsWith("handleAfterTestRun")));

        // Both controllers share the bus and calls, so the second post reaches both. Exactly one
        // handleAfterTestRun is still expected, and it comes from the comparison log.
        controllerWith(0, true).setDisplayed(true);
        bus.post(new AfterTestRunMessage(target, true, List.of(), true));
        assertEquals(1, calls.stream().filter(call -> call.startsWith("handleAfterTestRun")).count());
    }
}

/*
 * Collects test-run events from the event bus into an ordered list of log items and replays them
 * into a TransactionLogView. Each @Handler method filters its message by target model item, view
 * state and comparison flag. It then wraps the message data in a small item whose display() calls
 * one view method. Items are always appended to the model but are drawn at once only while the log
 * is displayed; otherwise setDisplayed(true) replays them later, and lastVisibleIndex records how
 * far drawing has reached. Step results are also grouped per test case for getResultsFor.
 */
package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.actions.transactionlog.TestRunSelectionMessage;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunDeletedMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunMessage;
import com.welvitro.ready.history.TestRunSecurityResultMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TestStepNeighborUpdateMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.engio.mbassy.listener.Handler;

public class TransactionLogController implements Releasable {
    /**
     * Final item of a run; hands the view the baseline flag, the diffs and the comparison flag
     * taken from the stored message.
     */
    private class AfterTestRunItem implements TransactionLogItem {
        private final AfterTestRunMessage message;

        public AfterTestRunItem(AfterTestRunMessage message) {
            this.message = message;
        }

        @Override
        public void display() {
            view.handleAfterTestRun(message.hasBaseline(), message.getDiffs(), message.isComparison());
        }
    }

    private class ModelItemNodeItem implements TransactionLogItem {
        private final ModelItem modelItem;
        private final boolean diff;

        public ModelItemNodeItem(ModelItem modelItem, boolean diff) {
            this.modelItem = modelItem;
            this.diff = diff;
        }

        @Override
        public void display() {
            view.displayModelItemNode(modelItem, diff);
        }
    }

    private class TestRunFailedItem implements TransactionLogItem {
        private final String failureText;
        private final boolean comparison;

        public TestRunFailedItem(String failureText, boolean comparison) {
            this.failureText = failureText;
            this.comparison = comparison;
        }

        @Override
        public void display() {
            // The failure text is drawn before the run is marked failed, so the mark follows the
            // text in the view.
            view.displayText(failureText, comparison, null);
            view.markRunAsFailed();
        }
    }

    private class TestRunStoppedItem implements TransactionLogItem {
        private final String stopMessage;
        private final boolean comparison;

        public TestRunStoppedItem(String stopMessage, boolean comparison) {
            this.stopMessage = stopMessage;
            this.comparison = comparison;
        }

        @Override
        public void display() {
            // The stop text is shown with "ms" appended, so a text of "120" is drawn as "120ms".
            view.displayText(stopMessage + "ms", comparison, null);
            view.markRunAsStopped();
        }
    }

    private class TestResultItem implements TransactionLogItem {
        private final ImageIcon icon;
        private TestStepResult testStepResult;
        private final int stepCount;

        public TestResultItem(TestStepResult testStepResult, int stepCount) {
            this.testStepResult = testStepResult;
            // The icon is fetched once, when the result arrives, and the same reference is reused
            // on every later display.
            icon = testStepResult.getTestStep().getIcon();
            this.stepCount = stepCount;
        }

        @Override
        public void display() {
            view.displayTestStepResult(testStepResult, stepCount, icon);
        }
    }

    private class TextLogItem implements TransactionLogItem {
        private final String text;
        private final boolean comparison;
        private final ModelItem modelItem;

        public TextLogItem(String text, boolean comparison, ModelItem modelItem) {
            this.text = text;
            this.comparison = comparison;
            this.modelItem = modelItem;
        }

        @Override
        public void display() {
            view.displayText(text, comparison, modelItem);
        }

    }

    private class SecurityResultItem implements TransactionLogItem {
        private final TestRunSecurityResultMessage message;

        public SecurityResultItem(TestRunSecurityResultMessage message) {
            this.message = message;
        }

        @Override
        public void display() {
            view.addSecurityLogItem(message);
        }
    }

    private class TestStepsUpdateItem implements TransactionLogItem {
        private final TestCase testCase;

        public TestStepsUpdateItem(TestCase testCase) {
            this.testCase = testCase;
        }

        @Override
        public void display() {
            view.testStepsUpdated(testCase);
        }
    }

    /**
     * Threshold for replaying a hidden buffer: when more items than this are waiting, only indices
     * up to ITEM_DISPLAY_LIMIT - 1 are drawn and the rest are passed to view.handleRemainingItems.
     */
    private static final int ITEM_DISPLAY_LIMIT = 150;

    private final List<TransactionLogItem> transactionLogModel = new ArrayList<TransactionLogItem>();

    private final TransactionLogView view;

    private final ReadyApiEventBus eventBus;
    private final boolean comparisonLog;

    /**
     * -1 means nothing has been drawn; replay always resumes at lastVisibleIndex + 1, and a
     * firstVisibleIndex above 0 marks a partial range drawn by displayRange.
     */
    private int firstVisibleIndex = -1;
    private int lastVisibleIndex = -1;
    private boolean displayed;

    private ModelItem targetModelItem;

    private TestRun lastSelectedTestRun;
    /**
     * Step results keyed by the test case of their step, in arrival order; clear() leaves this map
     * untouched.
     */
    private final Map<TestCase, List<TestStepResult>> resultsByTestCase = new HashMap<TestCase, List<TestStepResult>>();
    /**
     * Set by cancelDisplay and read, then reset, inside the displayItems loop, so it is volatile
     * to be seen across threads.
     */
    private volatile boolean displayCanceled;

    public TransactionLogController(TransactionLogView view, ModelItem targetModelItem, ReadyApiEventBus eventBus, boolean comparisonLog) {
        this.view = view;
        this.targetModelItem = targetModelItem;
        this.eventBus = eventBus;
        this.eventBus.register(this);
        this.comparisonLog = comparisonLog;
    }

    @Handler
    public void handleTestRunSelected(TestRunSelectionMessage message) {
        // A selection only remembers the run for getLastSelectedTestRun; nothing is added or
        // drawn.
        if (message.isAdressedTo(targetModelItem)) {
            lastSelectedTestRun = message.getTarget();
            return;
        }
    }

    @Handler
    public void handleTestRunTestStepResult(TestRunTestStepResultMessage message) {
        if (shouldHandleMessage(message)) {
            addTestStepResult(message.getResult(), message.getStepCount());
        }
    }

    @Handler
    public void handleTestRunDeleted(TestRunDeletedMessage message) {
        // The log is emptied only when the deleted run matches the run last selected for this
        // target.
        if (message.isAdressedTo(lastSelectedTestRun, targetModelItem)) {
            clear();
            return;
        }
    }

    @Handler
    public void handleModelItemRemovedMessage(ModelItemDeletionMessage message) {
        // if watched item was deleted
        if (message.getItemDeleted() == targetModelItem) {
            // After unregistering no more messages arrive, but items already buffered stay in the
            // model.
            eventBus.unregister(this);
            return;
        }
    }

    @Handler
    public void handleTestRunStarted(TestRunStartedMessage message) {
        if (shouldHandleMessage(message)) {
            // Clearing first means the new run's items start at index 0 with both visible indices
            // reset.
            if (message.isClearOnRun()) {
                clear();
            }

            view.stop();

            // A node item is added only for nested, sequential runs; a top-level or parallel start
            // adds just the text line.
            if (!message.isParallel() && !message.isTopLevel()) {
                addItem(new ModelItemNodeItem(message.getTestModelItem(), false));
            }

            TestCase tc = findParentTestCase(message);
            addItem(new TextLogItem(message.getText(), message.isComparison(), tc));
        }
    }

    /**
     * Resolves the test case attached to the start text: null for a top-level run, the item itself
     * when it is a TestCase, the owning case for a TestStep, and null for any other model item.
     */
    private TestCase findParentTestCase(TestRunStartedMessage message) {
        if (message.isTopLevel()) {
            return null;
        }

        ModelItem testModelItem = message.getTestModelItem();
        if (testModelItem instanceof TestCase) {
            return (TestCase) testModelItem;
        }

        if (testModelItem instanceof TestStep) {
            return ((TestStep) testModelItem).getTestCase();
        }

        return null;
    }

    @Handler
    public void handleTestRunFailed(TestRunFailedMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new TestRunFailedItem(message.getText(), message.isComparison()));
            view.stop();
        }
    }

    @Handler
    public void handleTestRunStopped(TestRunStoppedMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new TestRunStoppedItem(message.getText(), message.isComparison()));
        }
    }

    @Handler
    public void addSecurityTestStepResult(TestRunSecurityResultMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new SecurityResultItem(message));
        }
    }

    @Handler
    public void handleTestStepNeighborUpdate(TestStepNeighborUpdateMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new TestStepsUpdateItem(message.getTestCase()));
        }
    }

    @Handler
    public void handleAfterTestRun(AfterTestRunMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new AfterTestRunItem(message));
            view.stop();
        }
    }

    /**
     * Work happens only on a hidden-to-shown transition. If a displayRange window starting past
     * item 0 is showing, the layout is wiped and both indices reset so replay starts from item 0;
     * with firstVisibleIndex of 0 or -1 drawing simply resumes after lastVisibleIndex.
     */
    public void setDisplayed(boolean displayed) {
        if (displayed && !this.displayed) {
            if (firstVisibleIndex > 0) {
                view.clearLayout();

                firstVisibleIndex = -1;
                lastVisibleIndex = -1;
            }

            showBufferedItems();
        }

        this.displayed = displayed;
    }

    public TestRun getLastSelectedTestRun() {
        return lastSelectedTestRun;
    }

    private void displayAllItems() {
        displayItems(lastVisibleIndex + 1, transactionLogModel.size());
    }

    int getLastVisibleIndex() {
        return lastVisibleIndex;
    }

    int getItemCount() {
        return transactionLogModel.size();
    }

    /**
     * End index is exclusive and also capped at the model size. lastVisibleIndex advances after
     * each item, and cancellation is checked only after drawing, so a non-empty range always draws
     * at least one item. Returns false on cancel and resets the flag so the next call is not
     * cancelled too.
     */
    boolean displayItems(int startIndex, int endIndex) {
        for (int index = startIndex; index < endIndex && index < transactionLogModel.size(); index++) {
            transactionLogModel.get(index).display();
            lastVisibleIndex = index;

            if (displayCanceled) {
                displayCanceled = false;
                return false;
            }
        }
        return true;

    }

    /**
     * Sets the flag, waits 50 ms, then reports any undrawn items to the view; with 10 items and
     * lastVisibleIndex 4 it calls handleRemainingItems(4, 10).
     */
    void cancelDisplay() {
        displayCanceled = true;
        try {
            // give a running display loop time to notice the cancellation
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }

        if (lastVisibleIndex < transactionLogModel.size() - 1) {
            view.handleRemainingItems(lastVisibleIndex, transactionLogModel.size());
        }
    }

    private void showBufferedItems() {
        // Example: 400 buffered items and nothing drawn gives start 0, items 0..149 drawn, then
        // handleRemainingItems(149, 400). If that draw is cancelled, the remainder is not reported
        // here. With 150 items or fewer, or once past the limit, everything left is drawn.
        if (transactionLogModel.size() > ITEM_DISPLAY_LIMIT && lastVisibleIndex < ITEM_DISPLAY_LIMIT) {
            int start = lastVisibleIndex + 1;
            if (displayItems(start, ITEM_DISPLAY_LIMIT)) {
                view.handleRemainingItems(lastVisibleIndex, transactionLogModel.size());
            }
        } else {
            displayAllItems();
        }
    }

    /**
     * Each result is both buffered as a log item and recorded under its step's test case.
     */
    private void addTestStepResult(TestStepResult result, int stepCount) {
        addItem(new TestResultItem(result, stepCount));

        TestCase testCase = result.getTestStep().getTestCase();
        synchronized (resultsByTestCase) {
            List<TestStepResult> list = resultsByTestCase.get(testCase);
            // A list is created on the first result for a case; the put then runs every time,
            // re-storing the same list for known cases.
            if (list == null) {
                list = new ArrayList<TestStepResult>();
            }
            resultsByTestCase.put(testCase, list);
            list.add(result);
        }
    }

    /**
     * Synchronized on the controller; resets the indices so the next draw starts from item 0.
     */
    public synchronized void clear() {
        transactionLogModel.clear();
        firstVisibleIndex = -1;
        lastVisibleIndex = -1;
        view.clearLayout();
    }

    /**
     * Rejects messages while the view is disabled or when they are addressed elsewhere. Comparison
     * messages reach only a comparison log, so with comparisonLog false a message whose
     * isComparison() is true is dropped.
     */
    private boolean shouldHandleMessage(TestRunMessage message) {
        if (view.isDisabled() || !message.isAdressedTo(targetModelItem)) {
            return false;
        }

        if (!comparisonLog && message.isComparison()) {
            return false;
        }

        return true;
    }

    /**
     * Items are buffered even while hidden; when shown, the new item is drawn immediately and
     * becomes lastVisibleIndex.
     */
    private void addItem(TransactionLogItem item) {
        transactionLogModel.add(item);

        if (displayed) {
            item.display();
            lastVisibleIndex = transactionLogModel.size() - 1;
        }
    }

    /**
     * Unknown cases give an empty list; known ones give a read-only view of the live list, which
     * keeps growing as results arrive.
     */
    public Collection<TestStepResult> getResultsFor(TestCase tc) {
        List<TestStepResult> list = resultsByTestCase.get(tc);

        return list == null ? Collections.<TestStepResult>emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * Unregisters from the bus and empties the item buffer; per-test-case results are kept.
     */
    public void release() {
        eventBus.unregister(this);
        transactionLogModel.clear();
        targetModelItem = null;
    }

    /**
     * Redraws only the window from firstVisibleIndex up to endIndex exclusive. Storing a start
     * above 0 makes the next setDisplayed(true) redraw the whole log from item 0.
     */
    public void displayRange(int firstVisibleIndex, int endIndex) {
        view.clearLayout();
        this.firstVisibleIndex = firstVisibleIndex;
        displayItems(firstVisibleIndex, endIndex);
    }

    /**
     * One render call into the view per item; the same item can be displayed again whenever the
     * log is replayed or a range is redrawn.
     */
    private interface TransactionLogItem {
        void display();
    }
}

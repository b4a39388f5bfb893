/*
 * Defines what a transaction log display must accept: text, model item nodes, step results with a
 * step count and icon, and security messages. It is also notified when test steps change, when a
 * run ends with a baseline flag and diff list, and when a run fails or stops.
 */
package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.history.TestRunSecurityResultMessage;

import java.util.List;

import javax.swing.ImageIcon;

// The callbacks TransactionLogController draws through.
public interface TransactionLogView {
    void displayText(String text, boolean comparison, ModelItem item);

    void displayModelItemNode(ModelItem item, boolean diff);

    void displayTestStepResult(TestStepResult result, int stepCount, ImageIcon icon);

    void addSecurityLogItem(TestRunSecurityResultMessage message);

    void testStepsUpdated(TestCase testCase);

    void handleAfterTestRun(boolean hasBaseline, List<?> diffs, boolean comparison);

    void markRunAsFailed();

    void markRunAsStopped();

    void stop();

    void clearLayout();

    void handleRemainingItems(int lastVisibleIndex, int itemCount);

    boolean isDisabled();
}

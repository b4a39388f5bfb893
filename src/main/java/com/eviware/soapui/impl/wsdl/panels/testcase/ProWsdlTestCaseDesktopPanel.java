/*
 * Shows one test case in a tabbed panel: its step names, a toolbar to run it, cancel the run or
 * add a step, and the transaction log, compare and history views. Run starts the test case and
 * keeps the runner so Cancel can reach that run. A run listener posts started, per-step, end and
 * history-diff messages to the event bus and switches the Run and Cancel buttons. A suite listener
 * keeps the step list current. Both listeners are registered in the constructor and removed in
 * release.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.history.view.TestRunViews;

// The test case's desktop panel: its steps, run / cancel / add step, and the run views.
public class ProWsdlTestCaseDesktopPanel extends ModelItemTabViewDesktopPanel<WsdlTestCase> implements TransactionLogPanel {
	/**
	 * Names of this test case's steps in list order; refreshSteps rebuilds it from scratch.
	 */
	private final DefaultListModel<String> steps = new DefaultListModel<>();
	private final JButton runButton = new JButton("Run");
	private final JButton cancelButton = new JButton("Cancel");
	private final JButton addStepButton = new JButton("Add Step");
	private final ReadyApiEventBus eventBus;
	private final TestRunViews testRunViews;
	private final LogRunListener runListener = new LogRunListener();
	/**
	 * Fires for steps added to or removed from any test case in the suite, but refreshSteps only
	 * reads this test case, so the list stays right either way. The rebuild is queued on the event
	 * thread because this model backs a JList.
	 */
	private final TestSuiteListener stepListener = new TestSuiteListenerAdapter() {
		@Override
		public void testStepAdded(TestStep testStep, int index) {
			SwingUtilities.invokeLater(ProWsdlTestCaseDesktopPanel.this::refreshSteps);
		}

		@Override
		public void testStepRemoved(TestStep testStep, int index) {
			SwingUtilities.invokeLater(ProWsdlTestCaseDesktopPanel.this::refreshSteps);
		}
	};
	/**
	 * Written by runTestCase and read by cancel; volatile, so a read sees the latest runner
	 * without locking.
	 */
	private volatile WsdlTestCaseRunner runner;

	@Inject
	public ProWsdlTestCaseDesktopPanel(@Assisted WsdlTestCase testCase, ReadyApiEventBus eventBus,
			SoapUIProViewFactory viewFactory) {
		super(testCase);
		this.eventBus = eventBus;
		this.testRunViews = viewFactory.createTestRunViews(testCase, viewFactory);
		buildDesktopPanelUI();
		refreshSteps();
		// These registrations are undone in release; without that, the suite and the test case
		// would keep this panel reachable after it closes.
		testCase.getTestSuite().addTestSuiteListener(stepListener);
		testCase.addTestRunListener(runListener);
	}

	@Override
	protected void addTabs() {
		addTabView("TestSteps", new JScrollPane(new JList<>(steps)));
		addTabView(TestRunViews.TRANSACTION_LOG_VIEW, testRunViews.getTransactionLogView());
		addTabView(TestRunViews.COMPARE_VIEW, testRunViews.getCompareView());
		addTabView(TestRunViews.HISTORY_VIEW, testRunViews.getHistoryView());
	}

	@Override
	protected Component buildToolbar() {
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		runButton.addActionListener(e -> runTestCase());
		cancelButton.addActionListener(e -> cancel());
		// Cancel stays disabled until beforeRun of a run calls setRunning(true).
		cancelButton.setEnabled(false);
		addStepButton.addActionListener(e -> {
			// The menu is rebuilt on each click from the registry's current factories, one item
			// per factory, and opens just below the button.
			JPopupMenu menu = new JPopupMenu();
			for (WsdlTestStepFactory factory : WsdlTestStepRegistry.getInstance().getFactories()) {
				menu.add(factory.getName()).addActionListener(event -> addStep(factory));
			}
			menu.show(addStepButton, 0, addStepButton.getHeight());
		});
		toolbar.add(runButton);
		toolbar.add(cancelButton);
		toolbar.add(addStepButton);
		return toolbar;
	}

	public WsdlTestCaseRunner runTestCase() {
		// Each run gets a fresh empty property map, and the runner is kept so cancel can stop this
		// run later.
		runner = getModelItem().run(new StringToObjectMap(), true);
		runner.setStartedFromGui(true);
		return runner;
	}

	public void cancel() {
		WsdlTestCaseRunner current = runner;
		// Does nothing before the first run, or once the last run has ended.
		if (current != null && current.isRunning()) {
			current.cancel("Canceled in the TestCase panel");
		}
	}

	// the factory makes the new step's config (asking what it needs), or null
	private void addStep(WsdlTestStepFactory factory) {
		// The prompt suggests a name built from the factory name and the current step list;
		// cancelling returns null, and no step is added.
		String name = UISupport.prompt("Name of the new step", factory.getName(),
				ModelItemNamer.createName(factory.getName(), getModelItem().getTestStepList()));
		TestStepConfig config = name == null ? null : factory.createNewConfig(getModelItem(), name);
		if (config != null) {
			WsdlTestStep step = getModelItem().addTestStep(config);
			if (SoapUI.getNavigator() != null) {
				SoapUI.getNavigator().refresh();
				SoapUI.getNavigator().select(step);
			}
		}
	}

	private void refreshSteps() {
		// Clears the list and re-adds every name, so after one call the list matches the test
		// case's current step order.
		steps.clear();
		for (WsdlTestStep step : getModelItem().getTestStepList()) {
			steps.addElement(step.getName());
		}
	}

	private void setRunning(boolean running) {
		// Run listener callbacks may arrive off the event thread, so the buttons are switched
		// through invokeLater; Run and Cancel are always set to opposite states.
		SwingUtilities.invokeLater(() -> {
			runButton.setEnabled(!running);
			cancelButton.setEnabled(running);
		});
	}

	@Override
	public void showTransactionLog(TestRun testRun, ModelItem modelItem) {
		testRunViews.showTransactionLog(testRun, modelItem);
		showView(TestRunViews.COMPARE_VIEW);
	}

	@Override
	protected void handleTabSelection(String label) {
		testRunViews.handleTabSelection(label);
	}

	@Override
	protected boolean release() {
		// Undoes the two listener registrations made in the constructor and releases the run
		// views.
		getModelItem().getTestSuite().removeTestSuiteListener(stepListener);
		getModelItem().removeTestRunListener(runListener);
		testRunViews.release();
		return true;
	}

	// puts every run of the test case into this panel's transaction log
	private class LogRunListener extends TestRunListenerAdapter {
		/**
		 * Numbers the step results of the current run; it is reset in beforeRun and incremented
		 * before use, so the first result posted is number 1.
		 */
		private int stepCount;

		@Override
		public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext context) {
			setRunning(true);
			stepCount = 0;
			eventBus.post(new TestRunStartedMessage(getModelItem(), "TestCase [" + getModelItem().getName() + "] started at "
					+ DateUtil.formatExtraFull(new Date()), true, false, true, getModelItem()));
		}

		@Override
		public synchronized void afterStep(TestCaseRunner testRunner, TestCaseRunContext context, TestStepResult result) {
			eventBus.post(new TestRunTestStepResultMessage(result, getModelItem(), ++stepCount));
		}

		@Override
		public void afterRun(TestCaseRunner testRunner, TestCaseRunContext context) {
			WsdlTestCaseRunner caseRunner = (WsdlTestCaseRunner) testRunner;
			String name = "TestCase [" + getModelItem().getName() + "] ";
			// The leading "]" closes the bracket opened after the status word. Example: a test
			// case named Login, canceled from this panel after 120, gives "TestCase [Login]
			// canceled [Canceled in the TestCase panel], time taken = 120".
			String timeTaken = "], time taken = " + caseRunner.getTimeTaken();
			if (caseRunner.getStatus() == TestRunner.Status.CANCELED) {
				eventBus.post(new TestRunFailedMessage(name + "canceled [" + caseRunner.getReason() + timeTaken, getModelItem()));
			} else if (caseRunner.getStatus() == TestRunner.Status.FAILED) {
				String reason = caseRunner.getReason();
				if (caseRunner.getError() != null) {
					// A failure that also has an error reports both, as "reason:error".
					reason = reason + ":" + caseRunner.getError();
				}
				eventBus.post(new TestRunFailedMessage(name + "failed [" + reason + timeTaken, getModelItem()));
			} else {
				eventBus.post(new TestRunStoppedMessage(name + "finished with status [" + caseRunner.getStatus() + timeTaken,
						getModelItem(), context.getExecutionId()));
			}
			// History is only compared when test history is on and the database schema matches.
			// The message carries whether a baseline run exists, together with the diff of the
			// latest run against it.
			if (TestHistory.isEnabled() && new SchemaVersionChecker().isCompatibleWithSchema()) {
				LatestRunsProvider runs = new LatestRunsProvider();
				TestRun baseline = runs.getBaselineRun(getModelItem());
				eventBus.post(new AfterTestRunMessage(getModelItem(), baseline != null,
						new TestRunDiffTool().produceDiff(runs.getLatestRun(getModelItem()), baseline), true));
			}
			// Run is enabled and Cancel disabled again only after the end messages have been
			// posted.
			setRunning(false);
		}
	}
}

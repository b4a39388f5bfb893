/*
 * Turns test-suite and test-case run callbacks into history messages posted on an event bus. A
 * suite run posts a start message, then adds this listener to each test case before it runs and
 * removes it afterwards, so the same object also receives that case's run and step callbacks.
 * Finished steps are numbered per case runner in a shared concurrent map, and the entry is dropped
 * in the case's afterRun. Every callback except afterTestCase first asks the test monitor and
 * posts nothing while a load test, or for case callbacks also a security test, is running on that
 * suite or case.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.DateUtil;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TestStepNeighborUpdateMessage;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransactionLogRunListener extends TestRunListenerAdapter implements TestSuiteRunListener {
	
	protected final ReadyApiEventBus eventBus;
	
	protected final WsdlProject owner;
	/**
	 * Given as both of the last two boolean flags of every start message; the flag before them is
	 * always false.
	 */
	private final boolean logEnabled ;
	// one step count a running test case, as a suite may run its test cases in parallel
	private final Map<TestCaseRunner, Integer> stepCounters = new ConcurrentHashMap<>();
	
	public TransactionLogRunListener(WsdlProject owner, ReadyApiEventBus eventBus, boolean logEnabled) {
		this.owner = owner;
		this.eventBus = eventBus;
		this.logEnabled = logEnabled;
	}

	/**
	 * The start text holds the suite name and the current time from DateUtil.formatExtraFull.
	 */
	public void beforeRun(TestSuiteRunner runner, TestSuiteRunContext context) {
		if(SoapUI.getTestMonitor().hasRunningLoadTest(runner.getTestSuite()))
			return;

		TestSuite testSuite = runner.getTestSuite();
		eventBus.post(new TestRunStartedMessage(testSuite,
				"TestSuite [" + testSuite.getName() + "] started at " + DateUtil.formatExtraFull(new Date()), false,
				logEnabled, logEnabled, owner));
	}

	public void afterRun(TestSuiteRunner runner, TestSuiteRunContext context) {
		if(SoapUI.getTestMonitor().hasRunningLoadTest(runner.getTestSuite()))
			return;

		// The cast gives access to getTimeTaken, getReason and getError, which the three result
		// messages use.
		WsdlTestSuiteRunner testSuiteRunner = (WsdlTestSuiteRunner) runner;
		String name = runner.getTestRunnable().getName();
		TestSuite testSuite = runner.getTestSuite();
		// Status picks the message: canceled and failed runs become failure messages, and any
		// other status becomes a stopped message that also carries the run context's execution id.
		if (runner.getStatus() == TestRunner.Status.CANCELED) {
			eventBus.post(new TestRunFailedMessage("TestSuite [" + name + "] canceled [" + runner.getReason()
					+ "], time taken = " + testSuiteRunner.getTimeTaken(), owner));
		} else if (runner.getStatus() == TestRunner.Status.FAILED) {
			// With reason "Step failed" and an error printing as "Timeout", the text becomes "Step
			// failed:Timeout"; with no error the reason stays unchanged.
			String reason = testSuiteRunner.getReason();
			if (testSuiteRunner.getError() != null) {
				if (reason != null)
					reason = reason + ":";
				reason = reason + testSuiteRunner.getError();
			}
			eventBus.post(new TestRunFailedMessage("TestSuite [" + name + "] failed [" + reason + "], time taken = "
					+ testSuiteRunner.getTimeTaken(), owner));

		} else {
			eventBus.post(new TestRunStoppedMessage("TestSuite [" + name + "] finished with status [" + runner.getStatus()
					+ "], time taken = " + testSuiteRunner.getTimeTaken(), owner, runner.getRunContext().getExecutionId()));
		}
	}

	public void beforeTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCase tc) {
		if(SoapUI.getTestMonitor().hasRunningLoadTest(runner.getTestSuite()))
			return;

		// Registering here is what routes this case's beforeRun, afterRun and afterStep to this
		// listener; it is skipped while a load test runs, so no case messages are posted then.
		tc.addTestRunListener(this);
	}

	public void afterTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCaseRunner testCaseRunner) {
		// Removal happens unconditionally, so the listener does not stay on the test case for
		// later runs started outside this suite.
		testCaseRunner.getTestCase().removeTestRunListener(this);
	}

	public void beforeRun(TestCaseRunner runner, TestCaseRunContext context) {
		TestCase testCase = runner.getTestCase();
		if(SoapUI.getTestMonitor().hasRunningLoadTest(testCase) || SoapUI.getTestMonitor().hasRunningSecurityTest(testCase))
			return;

		// Built like the suite start message, with the test case in place of the suite.
		eventBus.post(new TestRunStartedMessage(testCase, "TestCase [" + testCase.getName() + "] started at "
				+ DateUtil.formatExtraFull(new Date()), false, logEnabled, logEnabled, owner));
	}

	public void afterRun(TestCaseRunner runner, TestCaseRunContext context) {
		if(SoapUI.getTestMonitor().hasRunningLoadTest(runner.getTestCase()) || SoapUI.getTestMonitor()
				.hasRunningSecurityTest(runner.getTestCase()))
			return;

		WsdlTestCaseRunner testCaseRunner = (WsdlTestCaseRunner) runner;
		String name = runner.getTestCase().getName();
		if (runner.getStatus() == TestRunner.Status.CANCELED) {
			eventBus.post(new TestRunFailedMessage("TestCase [" + name + "] canceled [" + runner.getReason() + "], time taken = "
					+ testCaseRunner.getTimeTaken(), owner));
		} else if (runner.getStatus() == TestRunner.Status.FAILED) {
			// Same reason building as for a failed suite: with a non-null reason the error is
			// appended after a colon.
			String reason = testCaseRunner.getReason();
			if (testCaseRunner.getError() != null) {
				if (reason != null)
					reason = reason + ":";
				reason = reason + testCaseRunner.getError();
			}
			eventBus.post(new TestRunFailedMessage("TestCase [" + name + "] failed [" + reason + "], time taken = "
					+ testCaseRunner.getTimeTaken(), owner));

		} else {
			eventBus.post(new TestRunStoppedMessage("TestCase [" + name + "] finished with status [" + runner.getStatus()
					+ "], time taken = " + testCaseRunner.getTimeTaken(), owner, runner.getRunContext().getExecutionId()));
			// Posted only after a normal finish, so canceled or failed cases send no neighbor
			// update.
			eventBus.post(new TestStepNeighborUpdateMessage(runner.getTestCase(), owner));
		}
		// The early return above skips this, but afterStep skips counting in the same cases.
		stepCounters.remove(runner);
	}

	/**
	 * Each step gets its position in the current case run: merge stores 1 for the first step and
	 * adds 1 after that, so the third step of a run is sent with 3. The method is synchronized, so
	 * only one step message at a time is built and posted across all runners.
	 */
	@Override
	public synchronized void afterStep(TestCaseRunner runner, TestCaseRunContext context, TestStepResult result) {
		if(SoapUI.getTestMonitor().hasRunningLoadTest(runner.getTestCase()) || SoapUI.getTestMonitor()
				.hasRunningSecurityTest(runner.getTestCase()))
			return;
		
		eventBus.post(new TestRunTestStepResultMessage(result, owner, stepCounters.merge(runner, 1, Integer::sum)));
	}
	
}

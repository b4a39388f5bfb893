/*
 * Tracks what is running now and the last status of each test case. Runners report in pairs:
 * testCaseStarted and testCaseFinished, loadTestStarted and loadTestFinished, and
 * securityTestStarted and securityTestFinished update the collections and pass each event on to
 * every registered listener. modelItemStarted and modelItemStopped track ids separately,
 * optionally with the runner that cancelRun uses. A finished test case's status is stored under
 * the test case id and outlasts the run. All state lives in concurrent or copy-on-write
 * collections.
 */
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// What runs now, and the last status of each test case (by id); the runners report here.
public class TestMonitor {
    /**
     * Copy-on-write, so a listener may add or remove listeners while forEach runs; the loop goes
     * on over the list as it was when the loop began.
     */
    private final List<TestMonitorListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<TestCaseRunner> testCaseRunners = ConcurrentHashMap.newKeySet();
    /**
     * Each running load test runner is mapped to its test case, so a running load test can be
     * found by test case or by suite.
     */
    private final Map<LoadTestRunner, TestCase> loadTests = new ConcurrentHashMap<>();
    private final Map<SecurityTestRunner, TestCase> securityTests = new ConcurrentHashMap<>();
    /**
     * Ids given to modelItemStarted; they are kept apart from the runners because the one-argument
     * overload records no runner.
     */
    private final Set<String> runningModelItemIds = ConcurrentHashMap.newKeySet();
    /**
     * Status of each test case's latest finished run, keyed by test case id; an entry is
     * overwritten by the next run and is never removed here.
     */
    private final Map<String, TestRunner.Status> lastRunStatus = new ConcurrentHashMap<>();
    /**
     * Runner per id for cancelRun; only the two-argument modelItemStarted fills it.
     */
    private final Map<String, TestRunner> runners = new ConcurrentHashMap<>();

    public void addTestMonitorListener(TestMonitorListener listener) {
        listeners.add(listener);
    }

    public void removeTestMonitorListener(TestMonitorListener listener) {
        listeners.remove(listener);
    }

    /**
     * Marks the id as running without a runner, so cancelRun has nothing to cancel for it.
     */
    public void modelItemStarted(String modelItemId) {
        runningModelItemIds.add(modelItemId);
    }

    public void modelItemStarted(String modelItemId, TestRunner runner) {
        modelItemStarted(modelItemId);
        runners.put(modelItemId, runner);
    }

    /**
     * Clears both the running mark and any runner; an unknown id changes nothing.
     */
    public void modelItemStopped(String modelItemId) {
        runningModelItemIds.remove(modelItemId);
        runners.remove(modelItemId);
    }

    // cancels the item's current run, wherever it was started
    public void cancelRun(String modelItemId, String reason) {
        TestRunner runner = runners.get(modelItemId);
        // An id started without a runner, or one already stopped, finds no runner, and nothing is
        // cancelled.
        if (runner != null) {
            runner.cancel(reason);
        }
    }

    public boolean hasRunningTestModelItem(String modelItemId) {
        return runningModelItemIds.contains(modelItemId);
    }

    public void testCaseStarted(TestCaseRunner runner) {
        // The runner is added before listeners are told, so a listener that calls hasRunningTests
        // sees this run.
        testCaseRunners.add(runner);
        listeners.forEach(l -> l.testCaseStarted(runner));
    }

    public void testCaseFinished(TestCaseRunner runner) {
        testCaseRunners.remove(runner);
        // The status is stored before listeners run, so a listener that calls getLastRunStatus
        // sees this run's result. It is whatever the runner reports at this moment, such as
        // FINISHED or FAILED.
        lastRunStatus.put(runner.getTestCase().getId(), runner.getStatus());
        listeners.forEach(l -> l.testCaseFinished(runner));
    }

    public void loadTestStarted(LoadTestRunner runner, TestCase testCase) {
        // The test case is stored as the value so that both hasRunningLoadTest overloads can look
        // it up.
        loadTests.put(runner, testCase);
        listeners.forEach(l -> l.loadTestStarted(runner));
    }

    public void loadTestFinished(LoadTestRunner runner) {
        loadTests.remove(runner);
        listeners.forEach(l -> l.loadTestFinished(runner));
    }

    public void securityTestStarted(SecurityTestRunner runner, TestCase testCase) {
        securityTests.put(runner, testCase);
        listeners.forEach(l -> l.securityTestStarted(runner));
    }

    public void securityTestFinished(SecurityTestRunner runner) {
        securityTests.remove(runner);
        listeners.forEach(l -> l.securityTestFinished(runner));
    }

    /**
     * True while any test case, load test or security test lies between its start and finish
     * reports; model item ids are not counted.
     */
    public boolean hasRunningTests() {
        return !testCaseRunners.isEmpty() || !loadTests.isEmpty() || !securityTests.isEmpty();
    }

    public boolean hasRunningLoadTest(TestCase testCase) {
        // containsValue scans every running load test and compares test cases with equals.
        return loadTests.containsValue(testCase);
    }

    public boolean hasRunningLoadTest(TestSuite testSuite) {
        // Suites are compared by identity: only a load test whose test case belongs to this exact
        // suite object counts.
        return loadTests.values().stream().anyMatch(testCase -> testCase.getTestSuite() == testSuite);
    }

    public boolean hasRunningSecurityTest(TestCase testCase) {
        // Same scan as for load tests, over the running security tests.
        return securityTests.containsValue(testCase);
    }

    // null when the test case has not run yet
    public TestRunner.Status getLastRunStatus(TestCase testCase) {
        return lastRunStatus.get(testCase.getId());
    }
}

/*
 * Drives one test suite run: internalRun tells the suite run listeners, takes the enabled test
 * cases, runs the setup script, hands the cases to runAll and runs the teardown script even when
 * that throws. Each case runs in a new nested WsdlTestCaseRunner seeded with a copy of this run's
 * properties. A failed case fails the suite once all cases have run.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestSuite.TestSuiteRunType;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Runs the enabled test cases in order, or all at once when the suite's run type is PARALLEL.
public class WsdlTestSuiteRunner extends AbstractTestRunner<WsdlTestSuite> implements TestSuiteRunner {
    private final WsdlTestSuiteRunContext runContext;
    /**
     * Copy-on-write because parallel cases add their runners while cancel may be walking the list.
     */
    private final List<WsdlTestCaseRunner> results = new CopyOnWriteArrayList<>();

    public WsdlTestSuiteRunner(WsdlTestSuite testSuite, Map<String, Object> properties) {
        super(testSuite);
        runContext = new WsdlTestSuiteRunContext(this, properties);
    }

    public WsdlTestSuite getTestSuite() {
        return getTestRunnable();
    }

    public WsdlTestSuiteRunContext getRunContext() {
        return runContext;
    }

    public List<WsdlTestCaseRunner> getResults() {
        return results;
    }

    @Override
    protected void internalRun() throws Exception {
        notifyListeners(getTestSuite().getTestSuiteRunListeners(), l -> l.beforeRun(this, runContext));
        List<WsdlTestCase> testCases = getTestSuite().getTestCaseList().stream().filter(tc -> !tc.isDisabled()).toList();
        getTestSuite().runSetupScript(runContext, this);
        try {
            runAll(testCases, getTestSuite().getRunType() == TestSuiteRunType.PARALLEL, this::runTestCase);
        } finally {
            getTestSuite().runTearDownScript(runContext, this);
        }
    }

    private void runTestCase(WsdlTestCase testCase) {
        // Skips cases still queued once this run has failed or been canceled; in parallel mode all
        // cases are submitted at once, so this check is what stops the rest.
        if (getStatus() != Status.RUNNING) {
            return;
        }
        List<TestSuiteRunListener> listeners = getTestSuite().getTestSuiteRunListeners();
        notifyListeners(listeners, l -> l.beforeTestCase(this, runContext, testCase));
        WsdlTestCaseRunner runner = new WsdlTestCaseRunner(testCase, runContext.getProperties());
        runner.nested = true;
        results.add(runner);
        if (getStatus() == Status.CANCELED) {
            runner.cancel(getReason());
        }
        // Runs the case in the calling thread, which is a pool thread when parallel; failure is
        // only read by runAll after every case is done.
        runner.start(false);
        if (runner.isFailed()) {
            failure = "TestCase [" + testCase.getName() + "] failed";
        }
        notifyListeners(listeners, l -> l.afterTestCase(this, runContext, runner));
    }

    @Override
    protected void afterRun() {
        notifyListeners(getTestSuite().getTestSuiteRunListeners(), l -> l.afterRun(this, runContext));
    }

    @Override
    public void cancel(String reason) {
        super.cancel(reason);
        // Passes the cancel to every case runner started so far; cases not yet begun are stopped
        // by the status check in runTestCase.
        results.forEach(runner -> runner.cancel(reason));
    }
}

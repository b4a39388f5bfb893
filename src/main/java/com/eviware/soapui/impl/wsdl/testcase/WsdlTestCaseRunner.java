/*
 * Runs one test case on top of AbstractTestRunner: internalRun prepares, runs and finishes each
 * enabled step in list order, storing its result and telling the run listeners after each one. The
 * loop stops once status leaves RUNNING, whether through a failed step or a cancel, and a cancel
 * also cancels the step in progress.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Runs the enabled steps in order; the first failed step fails the test case and ends the run.
public class WsdlTestCaseRunner extends AbstractTestRunner<WsdlTestCase> implements TestCaseRunner {
    private final WsdlTestRunContext runContext;
    /**
     * Appended by the run thread and copied by getResults under this object's lock.
     */
    private final List<TestStepResult> results = new ArrayList<>();
    private volatile WsdlTestStep currentStep;

    public WsdlTestCaseRunner(WsdlTestCase testCase, Map<String, Object> properties) {
        super(testCase);
        runContext = new WsdlTestRunContext(this, properties);
    }

    public WsdlTestCase getTestCase() {
        return getTestRunnable();
    }

    public WsdlTestRunContext getRunContext() {
        return runContext;
    }

    public synchronized List<TestStepResult> getResults() {
        return new ArrayList<>(results);
    }

    @Override
    protected void internalRun() throws Exception {
        SoapUI.getTestMonitor().testCaseStarted(this);
        notifyListeners(getTestCase().getTestRunListeners(), l -> l.beforeRun(this, runContext));
        for (WsdlTestStep step : getTestCase().getTestStepList()) {
            if (getStatus() != Status.RUNNING) {
                break;
            }
            if (step.isDisabled()) {
                continue;
            }
            currentStep = step;
            TestStepResult result;
            // finish runs even when prepare or run throws; the exception then leaves internalRun,
            // and the shared finishing code fails the run if it is still running.
            try {
                step.prepare(this, runContext);
                result = step.run(this, runContext);
            } finally {
                step.finish(this, runContext);
                currentStep = null;
            }
            synchronized (this) {
                results.add(result);
            }
            notifyListeners(getTestCase().getTestRunListeners(), l -> l.afterStep(this, runContext, result));
            // Only a step failing while the run is RUNNING fails it; with messages a and b the
            // reason reads "TestStep [name] failed: a, b", and with none it ends at "failed".
            if (result.getStatus() == TestStepResult.TestStepStatus.FAILED && getStatus() == Status.RUNNING) {
                setError(result.getError());
                fail("TestStep [" + step.getName() + "] failed" + (result.getMessages().length > 0
                        ? ": " + String.join(", ", result.getMessages()) : ""));
            }
        }
    }

    @Override
    protected void afterRun() {
        SoapUI.getTestMonitor().testCaseFinished(this);
        WalkthroughFeature.RUN_TEST_CASE.check();
        notifyListeners(getTestCase().getTestRunListeners(), l -> l.afterRun(this, runContext));
    }

    @Override
    public void cancel(String reason) {
        super.cancel(reason);
        // Read once into a local, since the run thread may clear currentStep between the null
        // check and the call.
        WsdlTestStep step = currentStep;
        if (step != null) {
            step.cancel();
        }
    }
}

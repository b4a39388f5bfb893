/*
 * Drives one project run on top of AbstractTestRunner: internalRun tells the project run
 * listeners, takes the enabled suites, runs the before-run script, hands the suites to runAll and
 * runs the after-run script even when that throws. Each suite gets its own nested
 * WsdlTestSuiteRunner seeded with this run's properties and kept in results so cancel can reach
 * it. A failed suite sets failure, which runAll turns into this run's failure at the end.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestSuite.TestSuiteRunType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Runs the enabled test suites in order, or all at once when the project's run type is PARALLEL.
public class WsdlProjectRunner extends AbstractTestRunner<WsdlProject> implements ProjectRunner {
    private final WsdlProjectRunContext runContext;
    private final List<WsdlTestSuiteRunner> results = new CopyOnWriteArrayList<>();

    public WsdlProjectRunner(WsdlProject project, Map<String, Object> properties) {
        super(project);
        runContext = new WsdlProjectRunContext(this, properties);
    }

    public WsdlProject getProject() {
        return getTestRunnable();
    }

    public WsdlProjectRunContext getRunContext() {
        return runContext;
    }

    public List<WsdlTestSuiteRunner> getResults() {
        return results;
    }

    @Override
    protected void internalRun() throws Exception {
        notifyListeners(getProject().getProjectRunListeners(), l -> l.beforeRun(this, runContext));
        // Disabled suites are filtered out once, before the script runs, so toggling a suite later
        // in the run does not change which suites run.
        List<WsdlTestSuite> testSuites = getProject().getTestSuiteList().stream().filter(ts -> !ts.isDisabled()).toList();
        getProject().runBeforeRunScript(runContext, this);
        try {
            runAll(testSuites, getProject().getRunType() == TestSuiteRunType.PARALLEL, this::runTestSuite);
        } finally {
            getProject().runAfterRunScript(runContext, this);
        }
    }

    private void runTestSuite(WsdlTestSuite testSuite) {
        if (getStatus() != Status.RUNNING) {
            return;
        }
        List<ProjectRunListener> listeners = getProject().getProjectRunListeners();
        notifyListeners(listeners, l -> l.beforeTestSuite(this, runContext, testSuite));
        WsdlTestSuiteRunner runner = new WsdlTestSuiteRunner(testSuite, runContext.getProperties());
        // Nested, so only this top-level run is recorded in history.
        runner.nested = true;
        results.add(runner);
        // A cancel landing after the check above is passed on before the child starts; start keeps
        // CANCELED instead of setting RUNNING.
        if (getStatus() == Status.CANCELED) {
            runner.cancel(getReason());
        }
        runner.start(false);
        if (runner.isFailed()) {
            failure = "TestSuite [" + testSuite.getName() + "] failed";
        }
        notifyListeners(listeners, l -> l.afterTestSuite(this, runContext, runner));
    }

    @Override
    protected void afterRun() {
        notifyListeners(getProject().getProjectRunListeners(), l -> l.afterRun(this, runContext));
    }

    @Override
    public void cancel(String reason) {
        super.cancel(reason);
        results.forEach(runner -> runner.cancel(reason));
    }
}

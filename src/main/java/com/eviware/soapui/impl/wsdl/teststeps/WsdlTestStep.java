/*
 * Base of the test steps of a test case: keeps the owning test case, whether the step has an
 * editor and whether it was built for a load test, and reads its type and disabled flag from the
 * TestStepConfig. Each subclass implements run, which takes the runner and its context and returns
 * a TestStepResult. The base prepare, finish and release do nothing and cancel reports that
 * nothing was stopped. createNoLicenseResult gives subclasses a ready failed result to return from
 * run.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public abstract class WsdlTestStep extends AbstractWsdlModelItem<TestStepConfig> implements TestStep {
    private final WsdlTestCase testCase;
    private final boolean hasEditor;
    private final boolean forLoadTest;

    protected WsdlTestStep(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest) {
        // The test case is the parent of this model item.
        super(config, testCase, null);
        this.testCase = testCase;
        this.hasEditor = hasEditor;
        this.forLoadTest = forLoadTest;
        // lets subclasses read their own part of the config
        setConfig(config);
    }

    @Override
    public void setConfig(TestStepConfig config) {
        super.setConfig(config);
    }

    public void resetConfigOnMove(TestStepConfig config) {
        // Calls the parent class's setConfig directly and so skips this class's override and any
        // subclass override of it, which the constructor path goes through.
        super.setConfig(config);
    }

    public WsdlTestCase getTestCase() {
        return testCase;
    }

    public WsdlProject getProject() {
        // Delegates to the owning test case.
        return testCase.getProject();
    }

    public String getType() {
        return getConfig().getType();
    }

    public boolean hasEditor() {
        return hasEditor;
    }

    public boolean isForLoadTest() {
        return forLoadTest;
    }

    public boolean isDisabled() {
        return getConfig().getDisabled();
    }

    public void setDisabled(boolean disabled) {
        boolean old = isDisabled();
        getConfig().setDisabled(disabled);
        // Goes through notifyPropertyChanged rather than firePropertyChange, so a subclass that
        // overrides it sees the disabled change too.
        notifyPropertyChanged("disabled", old, disabled);
    }

    public void prepare(TestCaseRunner runner, TestCaseRunContext context) throws Exception {
    }

    public abstract TestStepResult run(TestCaseRunner runner, TestCaseRunContext context);

    // true when the step stopped its work; a step without running work has nothing to stop
    public boolean cancel() {
        return false;
    }

    public void finish(TestCaseRunner runner, TestCaseRunContext context) {
    }

    protected TestStepResult createNoLicenseResult() {
        // The result is FAILED and carries one message naming the step, so the run records why the
        // step did nothing.
        WsdlSingleMessageExchangeTestStepResult result = new WsdlSingleMessageExchangeTestStepResult(this);
        result.setStatus(TestStepResult.TestStepStatus.FAILED);
        result.addMessage("The test step [" + getName() + "] needs a licence, and no licence is present");
        return result;
    }

    public void notifyPropertyChanged(String name, Object oldValue, Object newValue) {
        firePropertyChange(name, oldValue, newValue);
    }

    public void release() {
    }
}

/*
 * Empty implementation of the test case run callbacks: before the run, after each step with its
 * result, and after the run; subclasses override just the ones they need.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class TestRunListenerAdapter implements TestRunListener {
    @Override
    public void beforeRun(TestCaseRunner runner, TestCaseRunContext context) {
    }

    @Override
    public void afterRun(TestCaseRunner runner, TestCaseRunContext context) {
    }

    @Override
    public void afterStep(TestCaseRunner runner, TestCaseRunContext context, TestStepResult result) {
    }
}

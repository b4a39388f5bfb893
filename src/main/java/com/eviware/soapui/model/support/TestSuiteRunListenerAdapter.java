/*
 * Empty implementation of the test suite run callbacks, before and after the whole run and around
 * each test case, where the after hook receives that case's runner rather than the case;
 * subclasses override only what they need.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

public class TestSuiteRunListenerAdapter implements TestSuiteRunListener {
    @Override
    public void beforeRun(TestSuiteRunner runner, TestSuiteRunContext context) {
    }

    @Override
    public void afterRun(TestSuiteRunner runner, TestSuiteRunContext context) {
    }

    @Override
    public void beforeTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCase testCase) {
    }

    @Override
    public void afterTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCaseRunner testCaseRunner) {
    }
}

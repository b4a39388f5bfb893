/*
 * Callbacks around a test suite run: before and after the whole run, and before and after each
 * test case; the after-case call receives that case's runner rather than the case.
 */
package com.eviware.soapui.model.testsuite;

public interface TestSuiteRunListener {
    void beforeRun(TestSuiteRunner runner, TestSuiteRunContext context);

    void afterRun(TestSuiteRunner runner, TestSuiteRunContext context);

    void beforeTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCase testCase);

    void afterTestCase(TestSuiteRunner runner, TestSuiteRunContext context, TestCaseRunner testCaseRunner);
}

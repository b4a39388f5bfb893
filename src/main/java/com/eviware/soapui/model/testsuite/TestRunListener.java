/*
 * Callbacks for a test case run: before it, after it, and after each step with that step's result.
 */
package com.eviware.soapui.model.testsuite;

public interface TestRunListener {
    void beforeRun(TestCaseRunner runner, TestCaseRunContext context);

    void afterRun(TestCaseRunner runner, TestCaseRunContext context);

    void afterStep(TestCaseRunner runner, TestCaseRunContext context, TestStepResult result);
}

/*
 * Callbacks around a project run: before and after the whole run, and before and after each test
 * suite; the after-suite call receives that suite's runner rather than the suite.
 */
package com.eviware.soapui.model.testsuite;

public interface ProjectRunListener {
    void beforeRun(ProjectRunner runner, ProjectRunContext context);

    void afterRun(ProjectRunner runner, ProjectRunContext context);

    void beforeTestSuite(ProjectRunner runner, ProjectRunContext context, TestSuite testSuite);

    void afterTestSuite(ProjectRunner runner, ProjectRunContext context, TestSuiteRunner testSuiteRunner);
}

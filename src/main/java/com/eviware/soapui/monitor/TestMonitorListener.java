/*
 * Callbacks paired as start and end events for load tests, security tests, test cases and mock
 * services, each receiving the runner concerned, so an implementation can track what is running.
 */
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.security.SecurityTestRunner;

public interface TestMonitorListener {
    void loadTestStarted(LoadTestRunner runner);

    void loadTestFinished(LoadTestRunner runner);

    void securityTestStarted(SecurityTestRunner runner);

    void securityTestFinished(SecurityTestRunner runner);

    void testCaseStarted(TestCaseRunner runner);

    void testCaseFinished(TestCaseRunner runner);

    void mockServiceStarted(MockRunner runner);

    void mockServiceStopped(MockRunner runner);
}

/*
 * Test case model item: it belongs to a suite, holds lists of steps, load tests and security
 * tests, and takes run listeners through an add and remove pair.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.security.SecurityTest;

import java.util.List;

public interface TestCase extends ModelItem, TestRunnable {
    TestSuite getTestSuite();

    List<? extends TestStep> getTestStepList();

    List<? extends LoadTest> getLoadTestList();

    List<? extends SecurityTest> getSecurityTestList();

    void addTestRunListener(TestRunListener listener);

    void removeTestRunListener(TestRunListener listener);
}

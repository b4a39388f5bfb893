/*
 * Callbacks for changes inside a suite: test cases, steps, load tests and security tests being
 * added or removed, and test cases and steps being moved. A move reports an index and an offset,
 * and an added or removed step reports its index.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.security.SecurityTest;

public interface TestSuiteListener {
    void testCaseAdded(TestCase testCase);

    void testCaseRemoved(TestCase testCase);

    void testCaseMoved(TestCase testCase, int index, int offset);

    void testStepAdded(TestStep testStep, int index);

    void testStepRemoved(TestStep testStep, int index);

    void testStepMoved(TestStep testStep, int index, int offset);

    void loadTestAdded(LoadTest loadTest);

    void loadTestRemoved(LoadTest loadTest);

    void securityTestAdded(SecurityTest securityTest);

    void securityTestRemoved(SecurityTest securityTest);
}

/*
 * Empty implementation of every test suite listener callback: test cases added, removed or moved,
 * test steps added, removed or moved with their index, and load tests and security tests added or
 * removed. A listener extends it and overrides only the events it needs, while all others stay
 * no-ops.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.SecurityTest;

public class TestSuiteListenerAdapter implements TestSuiteListener {
    @Override
    public void testCaseAdded(TestCase testCase) {
    }

    @Override
    public void testCaseRemoved(TestCase testCase) {
    }

    @Override
    public void testCaseMoved(TestCase testCase, int index, int offset) {
    }

    @Override
    public void testStepAdded(TestStep testStep, int index) {
    }

    @Override
    public void testStepRemoved(TestStep testStep, int index) {
    }

    @Override
    public void testStepMoved(TestStep testStep, int index, int offset) {
    }

    @Override
    public void loadTestAdded(LoadTest loadTest) {
    }

    @Override
    public void loadTestRemoved(LoadTest loadTest) {
    }

    @Override
    public void securityTestAdded(SecurityTest securityTest) {
    }

    @Override
    public void securityTestRemoved(SecurityTest securityTest) {
    }
}

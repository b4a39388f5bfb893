/*
 * Assertion model item: it is prepared with a test case's runner and context, then read back for
 * its status and its errors.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

public interface TestAssertion extends ModelItem {
    void prepare(TestCaseRunner runner, TestCaseRunContext context) throws Exception;

    Assertable.AssertionStatus getStatus();

    AssertionError[] getErrors();
}

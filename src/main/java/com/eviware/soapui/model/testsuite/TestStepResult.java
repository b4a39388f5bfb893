/*
 * Outcome of one test step run: a status, messages, any error, and the step itself.
 */
package com.eviware.soapui.model.testsuite;

public interface TestStepResult {
    enum TestStepStatus {
        UNKNOWN, OK, FAILED, CANCELED
    }

    TestStepStatus getStatus();

    String[] getMessages();

    Throwable getError();

    TestStep getTestStep();
}

/*
 * Common view of every runner: its status, a reason, the time taken, and cancellation with a
 * reason.
 */
package com.eviware.soapui.model.testsuite;

public interface TestRunner {
    enum Status {
        INITIALIZED, RUNNING, CANCELED, FINISHED, FAILED
    }

    Status getStatus();

    String getReason();

    long getTimeTaken();

    void cancel(String reason);
}

/*
 * Starts and stops a mock run; start can throw any exception.
 */
package com.eviware.soapui.model.mock;

public interface MockRunner {
    boolean isRunning();

    void start() throws Exception;

    void stop();
}

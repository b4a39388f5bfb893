/*
 * Callbacks for a mock runner's start, each result, and stop.
 */
package com.eviware.soapui.model.mock;

public interface MockRunListener {
    void onMockRunnerStart(MockRunner runner);

    void onMockResult(MockResult result);

    void onMockRunnerStop(MockRunner runner);
}

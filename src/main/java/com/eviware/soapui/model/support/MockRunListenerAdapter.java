/*
 * Empty implementation of every mock run callback, so a subclass overrides only the events it
 * needs.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;

public class MockRunListenerAdapter implements MockRunListener {
    @Override
    public void onMockRunnerStart(MockRunner runner) {
    }

    @Override
    public void onMockResult(MockResult result) {
    }

    @Override
    public void onMockRunnerStop(MockRunner runner) {
    }
}

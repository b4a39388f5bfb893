/*
 * The property holds only its name, read-only flag and owning step; each get and set passes the
 * property itself to the handler, so one handler can serve many properties by checking the name.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;

// A step property whose value is read and written live through its handler.
public class DefaultTestStepProperty implements TestProperty {
    private final String name;
    private final boolean readOnly;
    private final PropertyHandler handler;
    private final TestStep testStep;

    public DefaultTestStepProperty(String name, boolean readOnly, PropertyHandler handler, TestStep testStep) {
        this.name = name;
        this.readOnly = readOnly;
        this.handler = handler;
        this.testStep = testStep;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return handler.getValue(this);
    }

    @Override
    public void setValue(String value) {
        // Writes to a read-only property are dropped without error.
        if (!readOnly) {
            handler.setValue(this, value);
        }
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public TestStep getTestStep() {
        return testStep;
    }

    public interface PropertyHandler {
        String getValue(DefaultTestStepProperty property);

        void setValue(DefaultTestStepProperty property, String value);
    }

    /**
     * No-op handler where reads give null and writes do nothing; subclass it to override just one
     * side.
     */
    public static class PropertyHandlerAdapter implements PropertyHandler {
        @Override
        public String getValue(DefaultTestStepProperty property) {
            return null;
        }

        @Override
        public void setValue(DefaultTestStepProperty property, String value) {
        }
    }
}

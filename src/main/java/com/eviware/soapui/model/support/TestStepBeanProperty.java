/*
 * Test step property that reaches a bean's getter and setter by reflection on each access,
 * deriving the method names from the bean property name; failures in lookup or invocation come
 * back as IllegalStateException.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;

// A step property backed by a String bean property (getter "getX", setter "setX").
public class TestStepBeanProperty implements TestProperty {
    private final String name;
    private final boolean readOnly;
    private final Object bean;
    private final String suffix;
    private final TestStep testStep;

    public TestStepBeanProperty(String name, boolean readOnly, Object bean, String beanPropertyName, TestStep testStep) {
        this.name = name;
        this.readOnly = readOnly;
        this.bean = bean;
        // Capitalises only the first letter, e.g. "endpoint" becomes "Endpoint" for getEndpoint
        // and setEndpoint; an empty name throws here.
        this.suffix = Character.toUpperCase(beanPropertyName.charAt(0)) + beanPropertyName.substring(1);
        this.testStep = testStep;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        Object value = invoke("get" + suffix, new Class<?>[0]);
        // Any return type is turned into text with toString; a null result stays null.
        return value == null ? null : value.toString();
    }

    @Override
    public void setValue(String value) {
        if (!readOnly) {
            invoke("set" + suffix, new Class<?>[]{String.class}, value);
        }
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public TestStep getTestStep() {
        return testStep;
    }

    private Object invoke(String method, Class<?>[] types, Object... args) {
        try {
            // getMethod finds public methods only, and the setter must take exactly one String
            // parameter.
            return bean.getClass().getMethod(method, types).invoke(bean, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

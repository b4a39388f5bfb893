/*
 * Contract for objects holding named test properties: read the names, the list or one property,
 * get and set a value by name, add and remove properties, and listen for property events.
 */
package com.eviware.soapui.model;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.List;

public interface TestPropertyHolder {
    String[] getPropertyNames();

    List<TestProperty> getPropertyList();

    TestProperty getProperty(String name);

    String getPropertyValue(String name);

    void setPropertyValue(String name, String value);

    TestProperty addProperty(String name);

    TestProperty removeProperty(String name);

    void addTestPropertyListener(TestPropertyListener listener);

    void removeTestPropertyListener(TestPropertyListener listener);
}

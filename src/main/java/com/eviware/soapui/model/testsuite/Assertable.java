/*
 * Contract for anything that holds test assertions: add by name, remove, read by index or as a
 * list, listen for changes, and report an overall status, the content to assert on, its assertable
 * type, step and interface.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;

public interface Assertable {
    enum AssertionStatus {
        UNKNOWN, VALID, FAILED
    }

    TestAssertion addAssertion(String name);

    void removeAssertion(TestAssertion assertion);

    int getAssertionCount();

    TestAssertion getAssertionAt(int index);

    List<TestAssertion> getAssertionList();

    void addAssertionsListener(AssertionsListener listener);

    void removeAssertionsListener(AssertionsListener listener);

    AssertionStatus getAssertionStatus();

    String getAssertableContent();

    TestAssertionRegistry.AssertableType getAssertableType();

    TestStep getTestStep();

    Interface getInterface();
}

/*
 * Index-addressed view of an owner's assertion configs; AssertionsSupport removes and inserts
 * through it by the same positions as its own assertion list.
 */
package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.config.TestAssertionConfig;

import java.util.List;

public interface AssertableConfig {
    TestAssertionConfig addNewAssertion();

    List<TestAssertionConfig> getAssertionList();

    void removeAssertion(int index);

    TestAssertionConfig insertAssertion(TestAssertionConfig source, int index);
}

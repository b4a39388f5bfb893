/*
 * Told when an assertion is added to or removed from a holder.
 */
package com.eviware.soapui.model.testsuite;

public interface AssertionsListener {
    void assertionAdded(TestAssertion assertion);

    void assertionRemoved(TestAssertion assertion);
}

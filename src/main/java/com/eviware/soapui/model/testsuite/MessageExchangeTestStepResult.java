/*
 * Step result that also gives the message exchanges it holds.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

public interface MessageExchangeTestStepResult extends TestStepResult {
    MessageExchange[] getMessageExchanges();
}

/*
 * Implemented by panels that can show a stored run of a model item in their log.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

public interface TransactionLogPanel
{
	void showTransactionLog( TestRun testRun, ModelItem modelItem );
}

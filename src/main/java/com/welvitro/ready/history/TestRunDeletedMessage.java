/*
 * Tells logs that a stored run was deleted; a receiver matches only with a non-null run equal to
 * the deleted one and the very same model item instance.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

public class TestRunDeletedMessage
{
	private final TestRun testRun;
	private final ModelItem modelItem;

	public TestRunDeletedMessage( TestRun testRun, ModelItem modelItem )
	{
		this.testRun = testRun;
		this.modelItem = modelItem;
	}

	public boolean isAdressedTo( TestRun run, ModelItem target )
	{
		return run != null && run.equals( testRun ) && modelItem == target;
	}
}

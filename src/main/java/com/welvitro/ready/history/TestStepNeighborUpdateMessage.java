/*
 * Tells the owner's log that the steps of a test case changed; it reaches only the owner, never
 * broadcast or comparison.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;

public class TestStepNeighborUpdateMessage extends TestRunMessage
{
	private final TestCase testCase;

	public TestStepNeighborUpdateMessage( TestCase testCase, ModelItem owner )
	{
		super( owner, false );
		this.testCase = testCase;
	}

	public TestCase getTestCase()
	{
		return testCase;
	}
}

/*
 * Carries one step result and its running step number to the owner's log only; the two-argument
 * super call makes it never a broadcast and never a comparison message.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class TestRunTestStepResultMessage extends TestRunMessage
{
	private final TestStepResult result;
	private final int stepCount;

	public TestRunTestStepResultMessage( TestStepResult result, ModelItem owner, int stepCount )
	{
		super( owner, false );
		this.result = result;
		this.stepCount = stepCount;
	}

	public TestStepResult getResult()
	{
		return result;
	}

	public int getStepCount()
	{
		return stepCount;
	}
}

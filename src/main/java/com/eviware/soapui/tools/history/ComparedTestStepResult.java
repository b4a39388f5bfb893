package com.eviware.soapui.tools.history;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

// A result loaded for comparison: the current result, shown against its baseline.
public class ComparedTestStepResult implements TestStepResult
{
	private final TestStepResult current;
	private final TestStepResult baseline;

	public ComparedTestStepResult( TestStepResult current, TestStepResult baseline )
	{
		this.current = current;
		this.baseline = baseline;
	}

	public TestStepResult getBaseline()
	{
		return baseline;
	}

	@Override
	public TestStepStatus getStatus()
	{
		return current.getStatus();
	}

	@Override
	public String[] getMessages()
	{
		return current.getMessages();
	}

	@Override
	public Throwable getError()
	{
		return current.getError();
	}

	@Override
	public TestStep getTestStep()
	{
		return current.getTestStep();
	}
}

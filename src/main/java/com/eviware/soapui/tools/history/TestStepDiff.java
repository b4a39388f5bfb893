package com.eviware.soapui.tools.history;

import com.eviware.soapui.model.testsuite.TestStep;

// How a step's result in the latest run differs from the baseline run.
public record TestStepDiff( TestStep testStep, Kind kind )
{
	public enum Kind
	{
		STATUS_CHANGED, RESPONSE_CHANGED, ADDED, MISSING
	}

	public String getText()
	{
		return kind.name().toLowerCase().replace( '_', ' ' );
	}

	@Override
	public String toString()
	{
		return "Step [" + testStep.getName() + "] " + getText();
	}
}

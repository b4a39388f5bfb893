package com.eviware.soapui.impl.wsdl.history;

// Put in the run context so the history collectors can account for a run's stored size.
public class TestRunSizeCounter
{
	public TestRunSizeCounter()
	{
	}
}

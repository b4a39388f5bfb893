package com.eviware.soapui.impl.wsdl.history;

// Put in the run context; the history collectors count the step results they store of the run.
public class TestRunSizeCounter
{
	private int storedResults;

	public synchronized void add( int results )
	{
		storedResults += results;
	}

	public synchronized int getStoredResults()
	{
		return storedResults;
	}
}

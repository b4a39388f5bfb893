package com.eviware.soapui.tools.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;

import java.util.List;

public class TestRunDiffTool
{
	// baseline may be null
	public List<?> produceDiff( TestRun latest, TestRun baseline )
	{
		throw new UnsupportedOperationException( "pending" );
	}
}

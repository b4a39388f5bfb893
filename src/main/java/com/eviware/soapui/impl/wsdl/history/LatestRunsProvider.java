package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;

// Latest run and baseline (null when there is none) of a project or suite.
public class LatestRunsProvider
{
	public ProjectRun getLatestRun( WsdlProject project )
	{
		throw new UnsupportedOperationException( "pending" );
	}

	public ProjectRun getBaselineRun( WsdlProject project )
	{
		throw new UnsupportedOperationException( "pending" );
	}

	public TestSuiteRun getLatestRun( WsdlTestSuite testSuite )
	{
		throw new UnsupportedOperationException( "pending" );
	}

	public TestSuiteRun getBaselineRun( WsdlTestSuite testSuite )
	{
		throw new UnsupportedOperationException( "pending" );
	}
}

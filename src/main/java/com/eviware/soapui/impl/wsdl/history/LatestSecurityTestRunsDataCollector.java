package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.security.SecurityTestRunListener;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

public class LatestSecurityTestRunsDataCollector implements SecurityTestRunListener
{
	private final SecurityTestStepRunRepository stepRuns;
	private final TestRunMetadataRepository metadata;

	public LatestSecurityTestRunsDataCollector( SecurityTestStepRunRepository stepRuns, TestRunMetadataRepository metadata )
	{
		this.stepRuns = stepRuns;
		this.metadata = metadata;
	}

	@Override
	public void afterRun( SecurityTestRunner runner, TestCaseRunContext context )
	{
		throw new UnsupportedOperationException( "pending" );
	}
}

/*
 * Listens to one security test run and, when it ends, stores its step results and records it as
 * the latest run for the item named in the run context.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.testcase.AbstractTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.security.SecurityTestRunListener;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

// Added for one run: keeps it as the latest run of the security test that started it.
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
		// Unregisters first, so this listener handles exactly one run.
		runner.getSecurityTest().removeSecurityTestRunListener( this );
		// The id of the item that started the run; both stores file the run under this key.
		String id = ( String )context.getProperty( "StartedByModelItemId" );
		// For a security test runner, StoredRun.of yields a test case run that carries the step
		// results.
		TestRun run = StoredRun.of( ( AbstractTestRunner<?> )runner );
		stepRuns.put( id, run.getResults() );
		metadata.setLatestSecurityTestRun( id, run );
	}
}

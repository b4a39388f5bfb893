package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.AbstractTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.security.SecurityTestRunListener;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;

// Records finished runs in a project's history store.
public class TestRunHistoryCollector implements SecurityTestRunListener
{
	private final TestRunHistoryEntryRepository repository;

	public TestRunHistoryCollector( TestRunHistoryEntryRepository repository )
	{
		this.repository = repository;
	}

	// records a finished top-level run when history is enabled
	public static void collect( AbstractTestRunner<?> runner )
	{
		WsdlProjectPro project = LatestRunsProvider.getProject( runner.getTestRunnable() );
		if( TestHistory.isEnabled() && project != null && project.getTestRunHistoryRepository() != null )
			project.getTestRunHistoryRepository().add( StoredRun.of( runner ), Integer.MAX_VALUE );
	}

	// added for one run: records it, keeping the context's RecentTestRunsLimit runs of the security test
	@Override
	public void afterRun( SecurityTestRunner runner, TestCaseRunContext context )
	{
		runner.getSecurityTest().removeSecurityTestRunListener( this );
		TestRun run = StoredRun.of( ( AbstractTestRunner<?> )runner );
		repository.add( run, context.getProperty( "RecentTestRunsLimit" ) instanceof Integer limit ? limit : Integer.MAX_VALUE );
		if( context.getProperty( "RunSizeCounter" ) instanceof TestRunSizeCounter counter )
			counter.add( run.getResults().size() );
	}
}

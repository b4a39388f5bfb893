package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.security.SecurityTestRunListener;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;

public class TestRunHistoryCollector implements SecurityTestRunListener
{
	private final TestRunHistoryEntryRepository repository;

	public TestRunHistoryCollector( TestRunHistoryEntryRepository repository )
	{
		this.repository = repository;
	}

	@Override
	public void afterRun( SecurityTestRunner runner, TestCaseRunContext context )
	{
		throw new UnsupportedOperationException( "pending" );
	}
}

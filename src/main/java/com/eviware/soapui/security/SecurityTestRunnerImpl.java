/*
 * internalRun walks the test case's steps in order. For each enabled, unskipped step it prepares,
 * runs and finishes the step, records the result, launches the scans bound to it, tells the run
 * listeners and posts a history message. A failing step does not stop the loop; only a status
 * other than RUNNING does.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.testcase.AbstractRunContext;
import com.eviware.soapui.impl.wsdl.testcase.AbstractTestRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.engine.SecurityScanEngine;
import com.eviware.soapui.security.scan.TestStepSecurityScan;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.history.TestRunSecurityResultMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Runs the steps of the security test's test case, each followed by the attacks of its scans.
public class SecurityTestRunnerImpl extends AbstractTestRunner<SecurityTest> implements SecurityTestRunner, TestCaseRunner
{
	private final Context runContext;
	/**
	 * Copy-on-write, so getResults can be read during a run; it hands out this live list, not a
	 * copy.
	 */
	private final List<TestStepResult> results = new CopyOnWriteArrayList<>();

	private static class Context extends AbstractRunContext implements TestCaseRunContext
	{
		Context( Map<String, Object> properties )
		{
			super( properties );
		}
	}

	public SecurityTestRunnerImpl( SecurityTest securityTest, Map<String, Object> properties )
	{
		super( securityTest );
		runContext = new Context( properties );
	}

	public SecurityTest getSecurityTest()
	{
		return getTestRunnable();
	}

	public WsdlTestCase getTestCase()
	{
		return getSecurityTest().getTestCase();
	}

	public TestCaseRunContext getRunContext()
	{
		return runContext;
	}

	public List<TestStepResult> getResults()
	{
		return results;
	}

	@Override
	protected void internalRun() throws Exception
	{
		SoapUI.getTestMonitor().securityTestStarted( this, getTestCase() );
		notifyListeners( getSecurityTest().getSecurityTestRunListeners(), l -> l.beforeRun( this, runContext ) );
		for( WsdlTestStep step : getTestCase().getTestStepList() )
		{
			// Checked only between steps, so a step already running is never interrupted here.
			if( getStatus() != Status.RUNNING )
				break;
			if( step.isDisabled() || getSecurityTest().skipTest( step ) )
				continue;
			TestStepResult result;
			try
			{
				step.prepare( this, runContext );
				result = step.run( this, runContext );
			}
			finally
			{
				// finish runs even when run throws; the exception then ends the whole run, leaving
				// later steps unrun.
				step.finish( this, runContext );
			}
			results.add( result );
			// Scans are matched to the step by identity; the cast relies on every child being a
			// TestStepSecurityScan, as SecurityTest builds them.
			for( SecurityScan scan : getSecurityTest().getChildren() )
				if( ( ( TestStepSecurityScan )scan ).getTestStep() == step )
					SecurityScanEngine.attack( scan, runContext );
			notifyListeners( getSecurityTest().getSecurityTestRunListeners(), l -> l.afterStep( this, runContext, result ) );
			// A failed Login step posts "[Login] FAILED".
			ReadyApiCoreModule.getEventBus().post( new TestRunSecurityResultMessage( "[" + step.getName() + "] " + result.getStatus(), getSecurityTest(), false ) );
			// Each failure overwrites the last, so with steps A and C failing the message names C.
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
				failure = "TestStep [" + step.getName() + "] failed";
		}
		// A run whose status has already left RUNNING is not turned into a failure.
		if( failure != null && getStatus() == Status.RUNNING )
			fail( failure );
	}

	// recorded by the collectors the security test adds for the run
	@Override
	protected void recordInHistory()
	{
	}

	@Override
	protected void afterRun()
	{
		// The monitor hears the end before the run listeners' afterRun.
		SoapUI.getTestMonitor().securityTestFinished( this );
		notifyListeners( getSecurityTest().getSecurityTestRunListeners(), l -> l.afterRun( this, runContext ) );
	}
}

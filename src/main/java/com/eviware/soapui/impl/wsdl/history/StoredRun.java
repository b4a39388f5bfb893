/*
 * Copies a finished test runner into a fixed tree of stored runs. of chooses the kind by runner
 * type; project and suite runs turn their child runners into stored runs recursively, while test
 * case and security test runs keep their step results.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.testcase.AbstractTestRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunnerImpl;

import java.util.List;

// A finished run as the history keeps it.
public class StoredRun implements TestRun
{
	private final ModelItem modelItem;
	private final long startTime;
	private final long timeTaken;
	private final TestRunner.Status status;
	private final List<TestRun> children;
	private final List<TestStepResult> results;

	/**
	 * Values are read once here, so later changes to the runner do not show in the stored run.
	 */
	private StoredRun( AbstractTestRunner<?> runner, List<? extends AbstractTestRunner<?>> children, List<TestStepResult> results )
	{
		modelItem = runner.getTestRunnable();
		startTime = runner.getStartTime();
		timeTaken = runner.getTimeTaken();
		status = runner.getStatus();
		// Each child runner becomes a stored run through of, and toList gives an unmodifiable
		// list.
		this.children = children.stream().map( StoredRun::of ).toList();
		// List.copyOf makes an unmodifiable copy and throws on null elements.
		this.results = List.copyOf( results );
	}

	public static TestRun of( AbstractTestRunner<?> runner )
	{
		if( runner instanceof WsdlProjectRunner r )
			return new Project( r );
		if( runner instanceof WsdlTestSuiteRunner r )
			return new Suite( r );
		// A runner that is neither a test case runner nor a SecurityTestRunnerImpl fails this cast
		// with a ClassCastException.
		return new Case( runner, runner instanceof WsdlTestCaseRunner r ? r.getResults() : ( ( SecurityTestRunnerImpl )runner ).getResults() );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getTimeTaken()
	{
		return timeTaken;
	}

	public TestRunner.Status getStatus()
	{
		return status;
	}

	public List<TestRun> getChildren()
	{
		return children;
	}

	public List<TestStepResult> getResults()
	{
		return results;
	}

	private static final class Project extends StoredRun implements ProjectRun
	{
		Project( WsdlProjectRunner runner )
		{
			// The project runner's results are its suite runners, which are kept as children; a
			// project run has no step results of its own.
			super( runner, runner.getResults(), List.of() );
		}
	}

	private static final class Suite extends StoredRun implements TestSuiteRun
	{
		Suite( WsdlTestSuiteRunner runner )
		{
			super( runner, runner.getResults(), List.of() );
		}
	}

	private static final class Case extends StoredRun implements TestCaseRun
	{
		Case( AbstractTestRunner<?> runner, List<TestStepResult> results )
		{
			// A test case or security test run has no children.
			super( runner, List.of(), results );
		}
	}
}

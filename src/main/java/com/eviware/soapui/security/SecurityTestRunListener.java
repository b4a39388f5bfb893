/*
 * Three run callbacks: SecurityTestRunnerImpl calls beforeRun once, afterStep after each executed
 * step and its attacks, and afterRun from its afterRun hook.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStepResult;

// a listener hears only what it overrides
public interface SecurityTestRunListener
{
	default void beforeRun( SecurityTestRunner runner, TestCaseRunContext context )
	{
	}

	default void afterStep( SecurityTestRunner runner, TestCaseRunContext context, TestStepResult result )
	{
	}

	default void afterRun( SecurityTestRunner runner, TestCaseRunContext context )
	{
	}
}

package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autoCompletion;

import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;

import org.apache.log4j.Logger;

/**
 * Abstract holder of the static log, context and testRunner fields a load test script sees.
 */
public abstract class SoapUIGlobal_LoadTestScript
{
	/**The Logger available to load test scripts.
	 */
	public static Logger log;

	/**The LoadTestRunContext of the current load test run.
	 */
	public static LoadTestRunContext context;

	/**The LoadTestRunner of the current load test run.
	 */
	public static LoadTestRunner testRunner;

}

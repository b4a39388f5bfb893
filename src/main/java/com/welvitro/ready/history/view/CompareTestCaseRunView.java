/*
 * Compare tab for one test case: passes the test case as the model item whose latest run is
 * compared with its baseline.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

public class CompareTestCaseRunView extends AbstractCompareTestRunView
{
	@Inject
	public CompareTestCaseRunView( @Assisted WsdlTestCase testCase, SoapUIProViewFactory viewFactory )
	{
		super( testCase, viewFactory );
	}
}

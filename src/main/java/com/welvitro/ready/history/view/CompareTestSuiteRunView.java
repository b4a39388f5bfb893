/*
 * Compare tab for one test suite: passes the suite as the model item whose latest run is compared
 * with its baseline.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

public class CompareTestSuiteRunView extends AbstractCompareTestRunView
{
	@Inject
	public CompareTestSuiteRunView( @Assisted WsdlTestSuite testSuite, SoapUIProViewFactory viewFactory )
	{
		super( testSuite, viewFactory );
	}
}

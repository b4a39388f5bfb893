/*
 * Compare tab for a whole project: passes the project as the model item whose latest run is
 * compared with its baseline.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

public class CompareProjectRunView extends AbstractCompareTestRunView
{
	@Inject
	public CompareProjectRunView( @Assisted WsdlProject project, SoapUIProViewFactory viewFactory )
	{
		super( project, viewFactory );
	}
}

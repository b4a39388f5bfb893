package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.SoapUIProViewFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class AbstractCompareTestRunView extends JPanel
{
	final SelectableTestRunPanel selectableTestRunPanel;
	// null while no baseline is chosen
	protected TestRun currentBaseline;

	protected AbstractCompareTestRunView( ModelItem modelItem, SoapUIProViewFactory viewFactory )
	{
		super( new BorderLayout() );
		selectableTestRunPanel = new SelectableTestRunPanel( modelItem, viewFactory );
		add( selectableTestRunPanel, BorderLayout.CENTER );
	}

	public TestRun getCurrentBaseline()
	{
		return currentBaseline;
	}

	public void setTransactionLogActive( boolean active )
	{
		selectableTestRunPanel.setTransactionLogActive( active );
	}

	public void release()
	{
		selectableTestRunPanel.release();
	}
}

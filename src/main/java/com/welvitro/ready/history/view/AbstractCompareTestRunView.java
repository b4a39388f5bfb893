/*
 * Builds a panel around one comparison log for a model item and fills it at construction with the
 * item's latest stored run compared against its baseline run. Subclasses only choose the item
 * type; activity and release are passed on to the inner panel, which owns the log.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.SoapUIProViewFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

// The Compare tab: the latest run of the item against its baseline.
public abstract class AbstractCompareTestRunView extends JPanel
{
	final SelectableTestRunPanel selectableTestRunPanel;
	private final LatestRunsProvider runs = new LatestRunsProvider();
	private final ModelItem modelItem;

	protected AbstractCompareTestRunView( ModelItem modelItem, SoapUIProViewFactory viewFactory )
	{
		super( new BorderLayout() );
		this.modelItem = modelItem;
		selectableTestRunPanel = new SelectableTestRunPanel( modelItem, viewFactory );
		add( selectableTestRunPanel, BorderLayout.CENTER );
		TestRun latest = runs.getLatestRun( modelItem );
		// With no stored run the log starts empty; the baseline passed along may be null, which
		// the inner panel reports as having no baseline.
		if( latest != null )
			selectableTestRunPanel.populateTransactionLogWith( latest, getCurrentBaseline(), true, modelItem );
	}

	// null while there is none
	public TestRun getCurrentBaseline()
	{
		return runs.getBaselineRun( modelItem );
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

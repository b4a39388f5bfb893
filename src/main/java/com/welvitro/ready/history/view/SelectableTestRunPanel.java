package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import java.awt.BorderLayout;

import javax.swing.JPanel;

// The comparison log of a Compare tab.
public class SelectableTestRunPanel extends JPanel
{
	private final ClientTransactionLogView transactionLog;

	public SelectableTestRunPanel( ModelItem modelItem, SoapUIProViewFactory viewFactory )
	{
		super( new BorderLayout() );
		transactionLog = viewFactory.createClientTransactionLog( modelItem, new TransactionLogViewOptions( true, false ) );
		add( transactionLog, BorderLayout.CENTER );
	}

	public void clearTransactionLog()
	{
		transactionLog.clear();
	}

	public void setTransactionLogActive( boolean active )
	{
		transactionLog.setActive( active );
	}

	// Replays a stored run, compared with baseline (may be null), into the log.
	public <R extends TestRun> void populateTransactionLogWith( R run, R baseline, boolean comparison, ModelItem selected )
	{
		throw new UnsupportedOperationException( "pending" );
	}

	public void release()
	{
		transactionLog.release();
	}
}

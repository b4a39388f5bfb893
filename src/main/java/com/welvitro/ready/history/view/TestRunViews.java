/*
 * Builds and maintains the three panels of a test-run view for one model item: the transaction
 * log, the compare view and the history view. The three outer panels are created once; rebuilds
 * replace only their contents, so callers can keep the JPanels returned by the getters. Compare
 * and history show real views only when test history is enabled and the schema check passes, and a
 * disabled placeholder otherwise. Handler methods reload both of them when the history database is
 * restored or the run history is updated. release frees the child views and drops the model
 * references.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.messages.TestHistoryDatabaseRestoredMessage;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
public class TestRunViews implements Releasable
{
	private static final MessageSupport messages = MessageSupport.getMessages( TestRunViews.class );

	/**
	 * handleTabSelection compares tab names with ==, so callers must pass these exact constants;
	 * an equal but distinct string matches none of them.
	 */
	public static final String TRANSACTION_LOG_VIEW = "Transaction Log";
	public static final String COMPARE_VIEW = "Compare";
	public static final String HISTORY_VIEW = "History";

	private ModelItemTabViewDesktopPanel desktopPanel;

	private ClientTransactionLogView transactionLog;
	TestRunHistoryView historyView;
	private JPanel transactionLogPanel;
	private JPanel comparePanel;
	/**
	 * Each build method sets its flag to true whichever branch it takes; reload clears both flags
	 * before rebuilding.
	 */
	private boolean comparePanelInitialized = false;
	private JPanel historyPanel;
	private boolean historyPanelInitialized = false;
	private AbstractCompareTestRunView selectableTestRunView;
	private SchemaVersionChecker versionChecker;
	private ModelItem modelItem;
	private WsdlProjectPro project;
	private SoapUIProViewFactory viewFactory;
	private JLabel logHelpLink;
	private JLabel compareHelpLink;
	private JLabel historyHelpLink;

	/**
	 * Every panel is built here, so the lazy-build flags are already true after construction.
	 * Links, project and viewFactory are set first because the build methods use them.
	 */
	@Inject
	public TestRunViews(SchemaVersionChecker versionChecker, @Assisted ModelItem modelItem,
			@Assisted SoapUIProViewFactory viewFactory)
	{
		this.versionChecker = versionChecker;
		this.modelItem = modelItem;
		this.project = getProject( modelItem );
		this.viewFactory = viewFactory;

		comparePanel = new JPanel( new BorderLayout() );
		historyPanel = new JPanel( new BorderLayout() );

		logHelpLink = UISupport.createLabelLink( "/structure/logs/transaction/start",
				messages.get( "TestRunWrapperView.TransactionLog.LearnAbout" ) );
		compareHelpLink = UISupport.createLabelLink( "/features/compare/start",
				messages.get( "TestRunWrapperView.Compare.LearnAbout" ) );
		historyHelpLink = UISupport.createLabelLink( "/features/history/start",
				messages.get( "TestRunWrapperView.History.LearnAbout" ) );

		buildTransactionLogPanel();
		buildCompareTabPanel();
		buildHistoryTabPanel();
	}

	/**
	 * modelItem must be a WsdlProjectPro or sit below one, as the loop only stops on that type.
	 */
	private WsdlProjectPro getProject( ModelItem model )
	{
		ModelItem currentItem = model;
		while( !( currentItem instanceof WsdlProjectPro ) )
		{
			currentItem = currentItem.getParent();
		}

		return ( WsdlProjectPro )currentItem;
	}

	private void buildTransactionLogPanel()
	{
		transactionLog = viewFactory.createClientTransactionLog( modelItem, new TransactionLogViewOptions( false, true ) );
		transactionLogPanel = new JPanel( new BorderLayout() );
		transactionLogPanel.add( transactionLog );
		// The log fills the centre and its help link sits along the bottom edge.
		transactionLogPanel.add( logHelpLink, BorderLayout.SOUTH );
	}

	@SuppressWarnings( "unchecked" )
	private void buildCompareTabPanel()
	{
		// Old children are removed and the previous view released first, so a rebuild does not
		// stack a second view over the first.
		while( comparePanel.getComponentCount() > 0 )
			comparePanel.remove( 0 );
		if( selectableTestRunView != null )
			selectableTestRunView.release();

		if( TestHistory.isEnabled() && versionChecker.isCompatibleWithSchema() )
		{
			comparePanelInitialized = true;

			// The view type follows the model item: project is checked first, then test suite,
			// then test case.
			if( ModelSupport.isOneOf( modelItem, WsdlProject.class ) )
				selectableTestRunView = viewFactory.createSelectableProjectRunView( ( WsdlProject )modelItem );
			else if( ModelSupport.isOneOf( modelItem, TestSuite.class ) )
				selectableTestRunView = viewFactory.createSelectableTestSuiteRunView( ( WsdlTestSuite )modelItem );
			else if( ModelSupport.isOneOf( modelItem, TestCase.class ) )
				selectableTestRunView = viewFactory.createSelectableTestCaseRunView( ( WsdlTestCase )modelItem );

			comparePanel.add( selectableTestRunView );
		}
		else
		{
			comparePanelInitialized = true;
			comparePanel.add( viewFactory.createTestRunHistoryDisabledView() );
		}

		// The help link is added again on each rebuild because the clearing loop above removed it.
		comparePanel.add( compareHelpLink, BorderLayout.SOUTH );
	}

	private void buildHistoryTabPanel()
	{
		// Same clearing as the compare panel, so repeated reloads leave exactly one history view.
		while( historyPanel.getComponentCount() > 0 )
			historyPanel.remove( 0 );
		if( historyView != null )
			historyView.release();

		// The history view is created for the enclosing project, not for the model item itself.
		if( TestHistory.isEnabled() && versionChecker.isCompatibleWithSchema() )
		{
			historyPanelInitialized = true;
			historyView = viewFactory.createTestRunHistoryView( project );
			historyPanel.add( historyView );
		}
		else
		{
			historyPanelInitialized = true;
			historyPanel.add( viewFactory.createTestRunHistoryDisabledView() );
		}

		historyPanel.add( historyHelpLink, BorderLayout.SOUTH );
	}

	/**
	 * A restored database invalidates both views, so both are rebuilt.
	 */
	@Handler
	public void handleDatabaseRestoredMessage( TestHistoryDatabaseRestoredMessage message )
	{
		reload();
	}

	@Handler
	public void handleTestRunHistoryUpdated( TestRunHistoryUpdatedMessage message )
	{
		reload();
	}

	/**
	 * The flags are cleared and then set again by the builds; history is rebuilt before compare.
	 */
	private void reload()
	{
		historyPanelInitialized = false;
		comparePanelInitialized = false;
		buildHistoryTabPanel();
		buildCompareTabPanel();
	}

	/**
	 * Builds the compare view on demand if needed. The baseline is cast to the same run type as
	 * testRun, so the two must match; a run of any other type leaves the log cleared and marked
	 * active but empty.
	 */
	public void showTransactionLog( TestRun testRun, ModelItem selectedModelItem )
	{
		if( selectableTestRunView == null )
			buildCompareTabPanel();

		SelectableTestRunPanel selectableTestRunPanel = selectableTestRunView.selectableTestRunPanel;
		selectableTestRunPanel.clearTransactionLog();

		TestRun baseline = selectableTestRunView.getCurrentBaseline();
		selectableTestRunPanel.setTransactionLogActive( true );

		if( testRun instanceof ProjectRun )
			selectableTestRunPanel.populateTransactionLogWith( ( ProjectRun )testRun, ( ProjectRun )baseline, true,
					selectedModelItem );
		else if( testRun instanceof TestSuiteRun )
			selectableTestRunPanel.populateTransactionLogWith( ( TestSuiteRun )testRun, ( TestSuiteRun )baseline, true,
					selectedModelItem );
		else if( testRun instanceof TestCaseRun )
			selectableTestRunPanel.populateTransactionLogWith( ( TestCaseRun )testRun, ( TestCaseRun )baseline, true,
					selectedModelItem );
	}

	/**
	 * At most one log is active afterwards: the client transaction log only on the Transaction Log
	 * tab, and the compare view's log only on the Compare tab.
	 */
	public void handleTabSelection( String tabName )
	{
		// if the tabs are being lazy instantiated, initialize them now.
		if( tabName == HISTORY_VIEW && !historyPanelInitialized )
		{
			buildHistoryTabPanel();
		}
		else if( tabName == COMPARE_VIEW && !comparePanelInitialized )
		{
			buildCompareTabPanel();
		}

		transactionLog.setActive( tabName == TRANSACTION_LOG_VIEW );

		if( selectableTestRunView != null )
			selectableTestRunView.setTransactionLogActive( tabName == COMPARE_VIEW );
	}

	/**
	 * The getters return the same container instances across rebuilds.
	 */
	public JPanel getTransactionLogView()
	{
		return transactionLogPanel;
	}

	public JPanel getCompareView()
	{
		return comparePanel;
	}

	public JPanel getHistoryView()
	{
		return historyPanel;
	}

	/**
	 * Child views are released and nulled so a second call does nothing to them; the model item
	 * and project are dropped too.
	 */
	@Override
	public void release()
	{
		if( selectableTestRunView != null )
		{
			selectableTestRunView.release();
			selectableTestRunView = null;
		}
		if( historyView != null )
		{
			historyView.release();
			historyView = null;
		}
		if( transactionLog != null )
		{
			transactionLog.release();
			transactionLog = null;
		}
		modelItem = null;
		project = null;
	}
}

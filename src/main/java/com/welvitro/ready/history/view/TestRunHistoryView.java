/*
 * Lists the project's stored runs in a read-only single-selection table and offers Show, Set as
 * Baseline and Delete on the selected row. The runs list is a copy taken at each reload and row
 * indexes map straight to it, so the table is refilled whenever the list is replaced. Show posts a
 * selection message, opens the item and searches every window for a log panel of that item;
 * baseline and delete changes are posted on the event bus, and a stopped run schedules a reload on
 * the event thread. release unregisters from the bus and drops the project, after which reload
 * does nothing.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.actions.transactionlog.TestRunSelectionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.TestRunDeletedMessage;
import com.welvitro.ready.history.TransactionLogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.engio.mbassy.listener.Handler;

// The History tab: the project's stored runs, newest first.
@ReadyApiEventHandler
public class TestRunHistoryView extends JPanel
{
	/**
	 * Every cell refuses editing, keeping the table read-only.
	 */
	private final DefaultTableModel rows = new DefaultTableModel( new Object[] { "Item", "Time", "Status", "Duration (ms)" }, 0 )
	{
		@Override
		public boolean isCellEditable( int row, int column )
		{
			return false;
		}
	};
	private final JTable table = new JTable( rows );
	private final ReadyApiEventBus eventBus;
	/**
	 * Only replaced, never edited, so after each reload row i means runs.get(i).
	 */
	private List<TestRun> runs = List.of();
	private WsdlProjectPro project;

	@Inject
	public TestRunHistoryView( @Assisted WsdlProjectPro project, ReadyApiEventBus eventBus )
	{
		super( new BorderLayout() );
		this.project = project;
		this.eventBus = eventBus;
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		buttons.add( button( "Show", () -> show( selected() ) ) );
		buttons.add( button( "Set as Baseline", () -> {
			// The baseline is keyed by the run's model item id, replacing any earlier baseline of
			// that item.
			project.getTestRunMetadataRepository().setBaseline( selected().getModelItem().getId(), selected() );
			eventBus.post( new TestRunHistoryUpdatedMessage() );
		} ) );
		buttons.add( button( "Delete", () -> {
			TestRun run = selected();
			// The run is removed before the message is posted and before reload, so the refilled
			// table no longer shows it.
			project.getTestRunHistoryRepository().remove( run );
			eventBus.post( new TestRunDeletedMessage( run, run.getModelItem() ) );
			reload();
		} ) );
		add( buttons, BorderLayout.NORTH );
		add( new JScrollPane( table ), BorderLayout.CENTER );
		reload();
	}

	private JButton button( String text, Runnable action )
	{
		JButton button = new JButton( text );
		button.addActionListener( e -> {
			// Every button does nothing while no row is selected.
			if( selected() != null )
				action.run();
		} );
		return button;
	}

	private TestRun selected()
	{
		int row = table.getSelectedRow();
		// Row indexes map directly to runs since the table is given no sorter.
		return row < 0 ? null : runs.get( row );
	}

	// opens the run's item and shows the run in its Compare tab, when the item's panel has one
	private void show( TestRun run )
	{
		eventBus.post( new TestRunSelectionMessage( run, run.getModelItem() ) );
		UISupport.selectAndShow( run.getModelItem() );
		// Every open window is searched for a log panel of the run's item.
		for( Window window : Window.getWindows() )
			showIn( window, run );
	}

	private static void showIn( Component component, TestRun run )
	{
		// A match needs both types and the very same model item instance; once a component
		// matches, its children are not searched.
		if( component instanceof TransactionLogPanel panel && component instanceof ModelItemTabViewDesktopPanel<?> desktopPanel
				&& desktopPanel.getModelItem() == run.getModelItem() )
			panel.showTransactionLog( run, run.getModelItem() );
		else if( component instanceof Container container )
			for( Component child : container.getComponents() )
				showIn( child, run );
	}

	@Handler
	public void handleRunStopped( TestModelItemStoppedMessage message )
	{
		// Queued with invokeLater so the table is refilled on the event thread whatever thread
		// delivers the message.
		SwingUtilities.invokeLater( this::reload );
	}

	private void reload()
	{
		// After release, or while the project has no history store, the table is left as it is.
		if( project == null || project.getTestRunHistoryRepository() == null )
			return;
		// An unmodifiable copy, so later changes to the store do not shift rows until the next
		// reload.
		runs = List.copyOf( project.getTestRunHistoryRepository().getRuns() );
		rows.setRowCount( 0 );
		for( TestRun run : runs )
			rows.addRow( new Object[] { run.getModelItem().getName(), DateUtil.formatExtraFull( new Date( run.getStartTime() ) ),
					run.getStatus(), run.getTimeTaken() } );
	}

	public void release()
	{
		eventBus.unregister( this );
		project = null;
	}
}

/*
 * Builds Swing panels that show the outcome of a single test step result. getPanel gives a plain
 * label with the step name, status, error and messages, while subclasses can call createTabbedPane
 * for a richer tabbed view of a message exchange. The tabbed view always holds the side-by-side
 * editors and adds Messages, XPath Assertions and Properties tabs only when there is data for
 * them. isComparisonView switches the editor headers and the first tab title when the result is a
 * ComparedTestStepResult. getAssertedXPaths and getProperties gather the table rows for those
 * tabs.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeRequestMessageEditor;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeResponseMessageEditor;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.RequestAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.tools.history.ComparedTestStepResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class TestStepResultPanelProvider
{
	/**
	 * Accepts any non-null result; subclasses narrow this test, and getPanel checks it before
	 * building anything.
	 */
	public <T extends TestStepResult> boolean canHandle( T testStepResult )
	{
		if( testStepResult != null )
			return true;

		return false;
	}

	/**
	 * A null result fails canHandle, so it raises IllegalArgumentException rather than returning
	 * an empty panel.
	 */
	public <T extends TestStepResult> JPanel getPanel( T testStepResult )
	{
		if( canHandle( testStepResult ) )
		{
			// The label sits in one growing column with an 8-pixel gap above and to its left and
			// none after.
			JPanel panel = new JPanel( new MigLayout( "", "8[grow]0", "8[]0" ) );
			panel.add( createResultLabel( testStepResult ) );
			return panel;
		}
		else
			throw new IllegalArgumentException( "This provider cannot handle non Test Step Result objects." );
	}

	protected boolean isComparisonView( TestStepResult testStepResult )
	{
		return testStepResult instanceof ComparedTestStepResult;
	}

	/**
	 * Both editors read the same exchange; only their headers and the first tab title differ
	 * between the comparison and plain views.
	 */
	protected <T extends TestStepResult> JTabbedPane createTabbedPane( T testStepResult, MessageExchange messageExchange )
	{
		JTabbedPane tab = new JTabbedPane();

		JSplitPane requestResponseSplitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		MessageExchangeRequestMessageEditor request = new MessageExchangeRequestMessageEditor( messageExchange, false );
		MessageExchangeResponseMessageEditor response = new MessageExchangeResponseMessageEditor( messageExchange, false );
		if( isComparisonView( testStepResult ) )
		{// comparison view has current on the left and baseline on right
			request.setEditorHeader( "Current" );
			response.setEditorHeader( "Baseline" );
		}
		else
		{// simple view is always request/response style
			request.setEditorHeader( "Request" );
			response.setEditorHeader( "Response" );
		}
		requestResponseSplitPane.add( request );
		requestResponseSplitPane.add( response );
		// A weight of 0.5 shares any extra width evenly between the two editors.
		requestResponseSplitPane.setResizeWeight( 0.5 );
		requestResponseSplitPane.setBorder( BorderFactory.createEmptyBorder() );
		if( isComparisonView( testStepResult ) )
		{
			tab.addTab( "Diff", requestResponseSplitPane );
		}
		else
		{
			tab.addTab( "Message Exchange", requestResponseSplitPane );
		}

		// Messages Tab
		if( testStepResult.getMessages().length > 0 )
		{
			JPanel messagesPanel = new JPanel( new MigLayout( "", "0[grow, fill]0", "0[grow, fill]0" ) );
			JTextArea textArea = new JTextArea();
			for( String msg : testStepResult.getMessages() )
			{
				textArea.append( msg + "\n" );
			}
			textArea.setEditable( false );
			messagesPanel.add( textArea );
			tab.add( "Messages", messagesPanel );
		}

		// XPath Assertions Tab
		List<AssertedXPath> assertedXPaths = getAssertedXPaths( messageExchange );
		// The model is created with one row per asserted path, then filled row by row: column 0
		// holds the label and column 1 the path.
		if( assertedXPaths.size() > 0 )
		{
			JPanel xpathPanel = new JPanel( new MigLayout( "", "0[grow, fill]0", "0[grow, fill]0" ) );
			DefaultTableModel tableModel = new DefaultTableModel( assertedXPaths.size(), 2 );
			tableModel.setColumnIdentifiers( new String[] { "Label", "XPath" } );
			JTable table = JTableFactory.getInstance().makeJTable( tableModel );
			for( int i = 0; i < assertedXPaths.size(); i++ )
			{
				tableModel.setValueAt( assertedXPaths.get( i ).getLabel(), i, 0 );
				tableModel.setValueAt( assertedXPaths.get( i ).getPath(), i, 1 );
			}
			xpathPanel.add( new JScrollPane( table ) );
			tab.add( "XPath Assertions", xpathPanel );
		}

		// Properties Tab
		if( messageExchange.getProperties() != null )
		{
			JPanel properties = new JPanel( new MigLayout( "", "0[grow, fill]0", "0[grow, fill]0" ) );
			JTable table = JTableFactory.getInstance().makeJTable(
					new StringToStringMapTableModel( getProperties( testStepResult ), "Name", "Value", false ) );
			properties.add( new JScrollPane( table ) );
			tab.addTab( "Properties", properties );
		}

		return tab;
	}

	/**
	 * Request assertions are added before response assertions, so an exchange that implements both
	 * lists its request paths first. The list is never null and is empty when neither interface
	 * applies or both arrays are null or empty.
	 */
	protected List<AssertedXPath> getAssertedXPaths( MessageContainer td )
	{
		List<AssertedXPath> result = new ArrayList<>();

		if( td instanceof RequestAssertedMessageExchange )
		{
			RequestAssertedMessageExchange exchange = ( RequestAssertedMessageExchange )td;
			AssertedXPath[] asserts = exchange.getAssertedXPathsForRequest();
			if( asserts != null && asserts.length > 0 )
			{
				result.addAll( Arrays.asList( asserts ) );
			}
		}

		if( td instanceof ResponseAssertedMessageExchange )
		{
			ResponseAssertedMessageExchange exchange = ( ResponseAssertedMessageExchange )td;
			AssertedXPath[] asserts = exchange.getAssertedXPathsForResponse();
			if( asserts != null && asserts.length > 0 )
			{
				result.addAll( Arrays.asList( asserts ) );
			}
		}

		return result;
	}

	/**
	 * Throws ClassCastException when the result is not a MessageContainer. With null properties
	 * the map stays empty, without the timing entries either.
	 */
	protected <T extends TestStepResult> StringToStringMap getProperties( T testStepResult )
	{
		StringToStringMap mergedProperties = new StringToStringMap();
		MessageContainer messageContainer = ( MessageContainer )testStepResult;
		if( messageContainer.getProperties() != null )
		{
			mergedProperties.putAll( messageContainer.getProperties() );
			// These entries are put after putAll, so they replace any same-named keys copied from
			// the container; the time taken is the raw number with no unit added.
			mergedProperties.put( "Timestamp",
					DateUtil.formatSimpleWithMillis( new Date( messageContainer.getTimestamp() ) ) );
			mergedProperties.put( "Time Taken", String.valueOf( messageContainer.getTimeTaken() ) );
		}

		return mergedProperties;
	}

	/**
	 * Returns a JLabel holding the step name and status. With messages present,
	 * the error (if any) comes first, and every entry ends with a newline.
	 */
	protected <T extends TestStepResult> JLabel createResultLabel( T testStepResult )
	{
		JLabel jLabel = new JLabel();
		// With messages, the error text (if any) comes before them; for error E and messages a and
		// b the tail is "E\na\nb\n".
		if( testStepResult.getMessages().length > 0 )
		{
			StringBuffer messageText = new StringBuffer();
			if( testStepResult.getError() != null )
				messageText.append( testStepResult.getError().toString() ).append( "\n" );
			for( String msg : testStepResult.getMessages() )
				messageText.append( msg + "\n" );

			jLabel.setText( "TestStep Result: Step [" + testStepResult.getTestStep().getName()
					+ "] ran with assertion status [" + testStepResult.getStatus() + "] " + messageText.toString() );
			return jLabel;
		}

		// Without messages, the error text is appended with no trailing newline; with no error the
		// text ends in "] ".
		if( testStepResult.getError() != null )
		{
			jLabel.setText( "TestStep Result: Step [" + testStepResult.getTestStep().getName()
					+ "] ran with assertion status [" + testStepResult.getStatus() + "] "
					+ testStepResult.getError().toString() );
		}
		else
		{
			jLabel.setText( "TestStep Result: Step [" + testStepResult.getTestStep().getName()
					+ "] ran with assertion status [" + testStepResult.getStatus() + "] " );
		}

		return jLabel;
	}
}

/*
 * Narrows the base provider to results that are also a MessageExchange. getPanel shows the full
 * tabbed exchange view when the response has content, and otherwise falls back to the base class's
 * one-line result label.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ui.TestStepResultPanelProvider;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class MessageExchangeImplementationPanelProvider extends TestStepResultPanelProvider
{

	@Override
	public <T extends TestStepResult> boolean canHandle( T testStepResult )
	{
		// A null result fails instanceof, so getPanel rejects it as well.
		return testStepResult instanceof MessageExchange;
	}

	@Override
	public <T extends TestStepResult> JPanel getPanel( T testStepResult )
	{
		if( canHandle( testStepResult ) )
		{
			MessageExchange messageExchange = ( MessageExchange )testStepResult;
			JPanel panel = new JPanel();

			// If there's no response, just show the log text. No need for a tab view
			if( !StringUtils.isEmpty( messageExchange.getResponseContent() ) )
			{
				// The fill constraints let the tabbed pane stretch to the whole panel with no
				// insets.
				panel.setLayout( new MigLayout( "", "0[grow, fill]0", "0[grow, fill]0" ) );
				panel.add( createTabbedPane( testStepResult, messageExchange ) );
			}
			else
			{
				// Same constraints as the base getPanel, so the fallback label looks the same as
				// in the base provider.
				panel.setLayout( new MigLayout( "", "8[grow]0", "8[]0" ) );
				panel.add( createResultLabel( testStepResult ) );
			}

			return panel;
		}
		else
			throw new IllegalArgumentException(
					"This provider is unable to handle TestStepResults that are not also a MessageExchange" );
	}
}

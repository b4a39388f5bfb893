package com.welvitro.ready.history.view;

import com.google.inject.Inject;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// Shown when test history is disabled or its store has another schema version.
public class TestRunHistoryDisabledView extends JPanel
{
	@Inject
	public TestRunHistoryDisabledView()
	{
		super( new BorderLayout() );
		add( new JLabel( "Test history is disabled or its store does not match this version.", SwingConstants.CENTER ),
				BorderLayout.CENTER );
	}
}

package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// The History tab: the project's stored runs.
public class TestRunHistoryView extends JPanel
{
	private final DefaultListModel<TestRun> runs = new DefaultListModel<>();
	private WsdlProjectPro project;

	@Inject
	public TestRunHistoryView( @Assisted WsdlProjectPro project )
	{
		super( new BorderLayout() );
		this.project = project;
		add( new JScrollPane( new JList<>( runs ) ), BorderLayout.CENTER );
	}

	public void release()
	{
		runs.clear();
		project = null;
	}
}

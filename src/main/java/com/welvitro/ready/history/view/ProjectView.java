/*
 * A panel for a project that shows the project's name at the top and keeps the component it was
 * opened from, which callers read back through getOriginView.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProjectView extends JPanel
{
	// the view this one was opened from
	private final JComponent originView;

	@Inject
	public ProjectView( @Assisted WsdlProjectPro project, @Assisted JComponent originView )
	{
		super( new BorderLayout() );
		// Stored as given; no check is made, so a null origin is kept as null.
		this.originView = originView;
		add( new JLabel( project.getName() ), BorderLayout.NORTH );
	}

	public JComponent getOriginView()
	{
		return originView;
	}
}

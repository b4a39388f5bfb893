/*
 * Shows the given project's name in a label at the top of an otherwise empty border-layout panel,
 * created through assisted injection.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ApisView extends JPanel
{
	@Inject
	public ApisView( @Assisted WsdlProjectPro project )
	{
		super( new BorderLayout() );
		add( new JLabel( project.getName() ), BorderLayout.NORTH );
	}
}

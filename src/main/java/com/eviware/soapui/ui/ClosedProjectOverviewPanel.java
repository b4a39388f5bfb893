/*
 * Lays out a single left-aligned column naming the closed project, with a button labelled by the
 * open action's name.
 */
package com.eviware.soapui.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;

import net.miginfocom.swing.MigLayout;

// Shown for a closed project: a prompt and a button that opens it.
public class ClosedProjectOverviewPanel extends JPanel {
	public ClosedProjectOverviewPanel(WsdlProject project, OpenProjectAction openProjectAction) {
		super(new MigLayout("wrap 1", "[left]"));
		add(new JLabel("The project \"" + project.getName() + "\" is closed. Open it to see its APIs and tests."),
				"gapbottom 10");
		JButton openButton = new JButton(openProjectAction.getName());
		// The click always reopens the project given to the constructor, whatever is selected
		// later.
		openButton.addActionListener(e -> openProjectAction.perform(project, null));
		add(openButton);
	}
}

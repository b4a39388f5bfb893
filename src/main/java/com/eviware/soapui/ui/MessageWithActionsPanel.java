/*
 * Stacks a message label above buttons that are added one by one, in call order, in a single
 * left-aligned column.
 */
package com.eviware.soapui.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

// A message with one button per action below it.
public class MessageWithActionsPanel extends JPanel {
	public MessageWithActionsPanel(String message) {
		super(new MigLayout("wrap 1", "[left]"));
		add(new JLabel(message), "gapbottom 10");
	}

	public void addActionButton(Action action, String label) {
		JButton button = new JButton(action);
		button.setText(label);
		// The shared size group gives every button the same size.
		add(button, "sizegroup buttons");
	}
}

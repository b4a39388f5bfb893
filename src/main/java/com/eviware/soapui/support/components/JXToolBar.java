/*
 * Adds spacing helpers to a Swing toolbar: glue that takes up spare space, components held at
 * their preferred size, and two gap widths.
 */
package com.eviware.soapui.support.components;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class JXToolBar extends JToolBar {
	public void addGlue() {
		add(Box.createHorizontalGlue());
	}

	public void addFixed(JComponent component) {
		// Capping the maximum at the preferred size stops the toolbar's layout from stretching the
		// component.
		component.setMaximumSize(component.getPreferredSize());
		add(component);
	}

	public void addRelatedGap() {
		addSeparator(new java.awt.Dimension(3, 1));
	}

	public void addUnrelatedGap() {
		addSeparator(new java.awt.Dimension(8, 1));
	}
}

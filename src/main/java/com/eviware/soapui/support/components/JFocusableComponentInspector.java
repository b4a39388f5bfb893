/*
 * An inspector that moves keyboard focus into a chosen child when it becomes the shown one, such
 * as a text area inside a larger panel.
 */
package com.eviware.soapui.support.components;

import javax.swing.JComponent;

public class JFocusableComponentInspector extends JComponentInspector {
	private final JComponent focusComponent;

	public JFocusableComponentInspector(JComponent component, String title, String description, boolean enabled) {
		// With one component, that same component also takes the focus.
		this(component, component, title, description, enabled);
	}

	public JFocusableComponentInspector(JComponent component, JComponent focusComponent, String title,
			String description, boolean enabled) {
		super(component, title, description, enabled);
		this.focusComponent = focusComponent;
	}

	@Override
	public void activate() {
		focusComponent.requestFocusInWindow();
	}
}

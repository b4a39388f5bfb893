/*
 * A fixed inspector: the component, title, description and enabled flag are given once in the
 * constructor and returned unchanged. activate keeps the interface's default, which does nothing.
 */
package com.eviware.soapui.support.components;

import javax.swing.JComponent;

public class JComponentInspector implements Inspector {
	private final JComponent component;
	private final String title;
	private final String description;
	private final boolean enabled;

	public JComponentInspector(JComponent component, String title, String description, boolean enabled) {
		this.component = component;
		this.title = title;
		this.description = description;
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public JComponent getComponent() {
		return component;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

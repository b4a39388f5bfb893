/*
 * Builds an inspector panel; a thin static wrapper around its constructor.
 */
package com.eviware.soapui.support.components;

import javax.swing.JComponent;

public class JInspectorPanelFactory {
	public static JInspectorPanel build(JComponent content, JComponent footer) {
		return new JInspectorPanel(content, footer);
	}
}

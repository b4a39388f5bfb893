/*
 * Shows a Groovy editor panel as an inspector that is always enabled and moves focus into its text
 * area when activated.
 */
package com.eviware.soapui.support.components;

public class GroovyEditorInspector extends JFocusableComponentInspector {
	public GroovyEditorInspector(GroovyEditorComponent editor, String title, String description) {
		super(editor, editor.getEditor(), title, description, true);
	}
}

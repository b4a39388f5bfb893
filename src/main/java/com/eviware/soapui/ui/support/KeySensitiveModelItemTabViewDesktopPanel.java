/*
 * Adds two key bindings and a script-editor helper to the tabbed model-item panel. After the
 * superclass has built the toolbar and tabs, buildDesktopPanelUI routes the keys through the
 * panel's input and action maps to the abstract rename and clone hooks. addInspectors creates the
 * setup and teardown Groovy editors, keeps them in protected fields for subclasses, and adds them
 * to the given inspector panel.
 */
package com.eviware.soapui.ui.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JInspectorPanel;

// F2 renames and Ctrl+D clones the model item while focus is inside the panel.
public abstract class KeySensitiveModelItemTabViewDesktopPanel<T extends ModelItem> extends ModelItemTabViewDesktopPanel<T> {
	/**
	 * Both editor fields stay null until addInspectors runs.
	 */
	protected GroovyEditorComponent setupGroovyEditor;
	protected GroovyEditorComponent tearDownGroovyEditor;

	public KeySensitiveModelItemTabViewDesktopPanel(T modelItem) {
		super(modelItem);
	}

	@Override
	protected void buildDesktopPanelUI() {
		super.buildDesktopPanelUI();
		bindKey("F2", "renameModelItem", this::renameModelItem);
		bindKey("control D", "cloneModelItem", this::cloneModelItem);
	}

	private void bindKey(String keyStroke, String name, Runnable runnable) {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires the binding while any child has focus; the name
		// links the key stroke to the action-map entry, so a later binding under the same name
		// replaces the earlier one.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyStroke), name);
		getActionMap().put(name, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				runnable.run();
			}
		});
	}

	protected abstract void renameModelItem();

	protected abstract void cloneModelItem();

	protected void addInspectors(JInspectorPanel inspectorPanel, String prefix, GroovyEditorModel setupModel,
			String setupHelpUrl, GroovyEditorModel tearDownModel, String tearDownHelpUrl) {
		setupGroovyEditor = new GroovyEditorComponent(setupModel, setupHelpUrl);
		tearDownGroovyEditor = new GroovyEditorComponent(tearDownModel, tearDownHelpUrl);
		inspectorPanel.addInspector(new GroovyEditorInspector(setupGroovyEditor, "Setup Script",
				"Script to run before running the " + prefix));
		inspectorPanel.addInspector(new GroovyEditorInspector(tearDownGroovyEditor, "TearDown Script",
				"Script to run after running the " + prefix));
	}
}

/*
 * Base for panels that follow the selection in an XML outline view. Each instance registers itself
 * with the view as soon as it is constructed, receives every new selection through
 * locationChanged, and is taken off the view's list again by release. The enabled flag is kept
 * here and pushed to the subclass's component when one exists.
 */
package com.eviware.soapui.support.editor.inspectors.support;

import javax.swing.JComponent;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;

// An inspector showing details of the location selected in an XML outline view.
public abstract class AbstractXmlOutlineViewDependantInspector {
	private final String name;
	private final String description;
	private final String inspectorId;
	private final XmlOutlineEditorView view;
	private boolean enabled = true;

	public AbstractXmlOutlineViewDependantInspector(String name, String description, XmlOutlineEditorView view,
			String inspectorId) {
		this.name = name;
		this.description = description;
		this.view = view;
		this.inspectorId = inspectorId;
		// Registering here means the view notifies the inspector from construction onward, until
		// release is called.
		view.addDependantInspector(this);
	}

	public abstract JComponent getComponent();

	/**
	 * Does nothing by default; subclasses override it. The outline view passes an XmlLocation
	 * whose object is null when the selected node holds no element.
	 */
	public void locationChanged(EditorLocation<XmlDocument> location) {
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getInspectorId() {
		return inspectorId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// getComponent may return null; the flag is still stored and is applied only to a
		// component that exists.
		JComponent component = getComponent();
		if (component != null) {
			component.setEnabled(enabled);
		}
	}

	public void release() {
		view.removeDependantInspector(this);
	}
}

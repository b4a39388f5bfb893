package com.eviware.soapui.support.editor.views.xml.outline;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;

// The outline of an XML document; the inspectors that depend on it follow its selected location.
public class XmlOutlineEditorView {
	private final List<AbstractXmlOutlineViewDependantInspector> inspectors = new ArrayList<>();

	public void addDependantInspector(AbstractXmlOutlineViewDependantInspector inspector) {
		inspectors.add(inspector);
	}

	public void removeDependantInspector(AbstractXmlOutlineViewDependantInspector inspector) {
		inspectors.remove(inspector);
	}

	public void setLocation(EditorLocation<XmlDocument> location) {
		for (AbstractXmlOutlineViewDependantInspector inspector : new ArrayList<>(inspectors)) {
			inspector.locationChanged(location);
		}
	}
}

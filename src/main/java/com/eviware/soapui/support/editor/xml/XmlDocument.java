package com.eviware.soapui.support.editor.xml;

// The XML content edited by the XML editor views.
public interface XmlDocument {
}

/*
 * Points at one XmlBeans object; the outline view creates one for each selection, holding null
 * when the node has no element.
 */
package com.eviware.soapui.support.editor.xml;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.support.editor.EditorLocation;

public class XmlLocation implements EditorLocation<XmlDocument> {
	private final XmlObject xmlObject;

	public XmlLocation(XmlObject xmlObject) {
		this.xmlObject = xmlObject;
	}

	public XmlObject getXmlObject() {
		return xmlObject;
	}
}

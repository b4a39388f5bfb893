/*
 * Parses the XML text with XmlBeans and builds one tree node for each element, starting at the top
 * element. If there is no element or the text is not XML, a single placeholder node is shown
 * instead. Selecting a node wraps its XmlObject in an XmlLocation and passes it to every
 * registered inspector in turn.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

// The outline of an XML document as a tree of its elements; the inspectors that depend on it
// follow the selected element.
public class XmlOutlineEditorView extends JScrollPane {
	/**
	 * Registered inspectors, in registration order; added and removed by the inspectors
	 * themselves.
	 */
	private final List<AbstractXmlOutlineViewDependantInspector> inspectors = new ArrayList<>();

	public XmlOutlineEditorView(String xml) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("No XML content");
		try {
			XmlObject[] elements = XmlObject.Factory.parse(xml == null ? "" : xml).selectPath("./*");
			if (elements.length > 0)
				root = node(elements[0]);
		} catch (XmlException e) {
			// not XML: the outline stays empty
		}
		JTree tree = new JTree(root);
		tree.addTreeSelectionListener(e -> {
			Object object = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
			// The placeholder's user object is a String, so selecting it sends a location holding
			// null.
			setLocation(new XmlLocation(object instanceof XmlObject ? (XmlObject) object : null));
		});
		// getRowCount is read on each pass, and expanding row i inserts its children as the rows
		// after it, so nested levels are reached too. For example, a root with two children starts
		// at 1 row and has 3 once the root is expanded.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		setViewportView(tree);
		setPreferredSize(ReadyApiUiConstants.INSPECTOR_SECTION_PREFERRED_SIZE);
	}

	private static DefaultMutableTreeNode node(XmlObject object) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(object) {
			// JTree labels nodes by toString, so each node shows the DOM node name, including any
			// prefix, such as "soap:Body".
			public String toString() {
				return object.getDomNode().getNodeName();
			}
		};
		// Recursion adds one child node for each child element, in document order; attributes and
		// text get no nodes.
		for (XmlObject child : object.selectPath("./*"))
			node.add(node(child));
		return node;
	}

	public void addDependantInspector(AbstractXmlOutlineViewDependantInspector inspector) {
		inspectors.add(inspector);
	}

	public void removeDependantInspector(AbstractXmlOutlineViewDependantInspector inspector) {
		inspectors.remove(inspector);
	}

	public void setLocation(EditorLocation<XmlDocument> location) {
		// Iterating over a copy lets an inspector release itself, or add another, during
		// notification without disturbing the loop.
		for (AbstractXmlOutlineViewDependantInspector inspector : new ArrayList<>(inspectors)) {
			inspector.locationChanged(location);
		}
	}
}

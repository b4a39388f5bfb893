/*
 * Two DOM tools. The first parses the text with namespace awareness, gathers every element in
 * document order, and records each prefix used by an element or an ordinary attribute. A second
 * pass then drops the xmlns declarations for prefixes that were never used, and the document is
 * written back without an XML declaration. The second builds an XPath by walking from a node up to
 * the root element, adding one step per element. Each step gets a position when its name repeats
 * among its siblings, and each namespace gets a prefix that is declared ahead of the path.
 */
package com.eviware.soapui.support.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlUtils {
	/**
	 * The namespace URI a namespace-aware DOM gives to xmlns declaration attributes.
	 */
	private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

	// drops xmlns declarations whose prefix no element or attribute uses; unparsable text is returned as is
	public static String removeUnneccessaryNamespaces(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Namespace awareness fills in prefixes, local names and the xmlns namespace URI; both
			// passes depend on these.
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			List<Element> elements = new ArrayList<>();
			collectElements(document.getDocumentElement(), elements);
			Set<String> usedPrefixes = new HashSet<>();
			for (Element element : elements) {
				// An unprefixed element records "", which keeps the default-namespace declaration
				// in place.
				usedPrefixes.add(prefixOf(element));
				NamedNodeMap attributes = element.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					Node attribute = attributes.item(i);
					// Declarations are skipped so that a declaration does not count as a use of
					// its own prefix; unprefixed attributes add nothing.
					if (!XMLNS.equals(attribute.getNamespaceURI()) && attribute.getPrefix() != null) {
						usedPrefixes.add(attribute.getPrefix());
					}
				}
			}
			// Removal waits until every use is known, because a prefix declared on an outer
			// element may be used only deep inside.
			for (Element element : elements) {
				NamedNodeMap attributes = element.getAttributes();
				// Runs backwards because removing an attribute shifts the later indexes of the
				// NamedNodeMap; a forward loop would skip the attribute after each one it removed.
				for (int i = attributes.getLength() - 1; i >= 0; i--) {
					Attr attribute = (Attr) attributes.item(i);
					if (XMLNS.equals(attribute.getNamespaceURI())) {
						// A bare "xmlns" declares the default namespace and maps to "", matching
						// unprefixed elements; "xmlns:a" has the local name "a".
						String prefix = "xmlns".equals(attribute.getName()) ? "" : attribute.getLocalName();
						// Uses are gathered over the whole document, so a prefix used anywhere
						// keeps all of its declarations.
						if (!usedPrefixes.contains(prefix)) {
							element.removeAttributeNode(attribute);
						}
					}
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			// Any failure returns the input unchanged, such as text that does not parse, or null,
			// which the StringReader constructor rejects.
			return xml;
		}
	}

	private static String prefixOf(Node node) {
		return node.getPrefix() == null ? "" : node.getPrefix();
	}

	/**
	 * Pre-order traversal, so parents come before their children in document order.
	 */
	private static void collectElements(Element element, List<Element> result) {
		result.add(element);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				collectElements((Element) child, result);
			}
		}
	}

	// "declare namespace p='uri';" lines, then the path on the last line; null for no node
	public static String createXPath(Node node) {
		if (node == null) {
			return null;
		}
		Map<String, String> namespaces = new LinkedHashMap<>();
		StringBuilder path = new StringBuilder();
		Node current = node;
		// An attribute ends the path with "/@name" and the walk continues from its owning element;
		// text or CDATA ends it with "/text()" and continues from the parent.
		if (current instanceof Attr) {
			path.insert(0, "/@" + qualifiedName(current, namespaces));
			current = ((Attr) current).getOwnerElement();
		} else if (current.getNodeType() == Node.TEXT_NODE || current.getNodeType() == Node.CDATA_SECTION_NODE) {
			path.insert(0, "/text()");
			current = current.getParentNode();
		}
		// The loop stops at the Document node, or at any non-element, so the path starts at the
		// root element.
		for (; current instanceof Element; current = current.getParentNode()) {
			int index = 1;
			int count = 0;
			Node parent = current.getParentNode();
			// count is the number of same-name element siblings and index is the current node's
			// position among them. A node with no parent counts only itself.
			for (Node sibling = parent == null ? current : parent.getFirstChild(); sibling != null; sibling = sibling
					.getNextSibling()) {
				if (sameName(sibling, current)) {
					count++;
					if (sibling == current) {
						index = count;
					}
				}
			}
			// Steps are inserted at the front because the walk goes upward. The third of three
			// <item> siblings gives "/item[3]", while an only child gets no position.
			path.insert(0, "/" + qualifiedName(current, namespaces) + (count > 1 ? "[" + index + "]" : ""));
		}
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : namespaces.entrySet()) {
			result.append("declare namespace ").append(entry.getValue()).append("='").append(entry.getKey())
					.append("';\n");
		}
		// A node that yields no steps, such as the Document itself, gives "/".
		return result.append(path.length() == 0 ? "/" : path).toString();
	}

	private static boolean sameName(Node a, Node b) {
		// String.valueOf turns a null namespace URI into "null", so two elements with no namespace
		// compare equal.
		return a instanceof Element && localName(a).equals(localName(b))
				&& String.valueOf(a.getNamespaceURI()).equals(String.valueOf(b.getNamespaceURI()));
	}

	private static String localName(Node node) {
		// Nodes built without namespace awareness have no local name, so the node name is used
		// instead.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static String qualifiedName(Node node, Map<String, String> namespaces) {
		String uri = node.getNamespaceURI();
		if (uri == null || uri.isEmpty()) {
			return localName(node);
		}
		String prefix = namespaces.get(uri);
		if (prefix == null) {
			// The node's own prefix is reused unless another URI has already taken it; otherwise
			// the next number is used. If prefix "p" is already bound and a second URI also uses
			// "p", the second one becomes "ns2".
			prefix = node.getPrefix() != null && !namespaces.containsValue(node.getPrefix()) ? node.getPrefix()
					: "ns" + (namespaces.size() + 1);
			// LinkedHashMap keeps the order in which URIs are first met, innermost first, and the
			// declarations are printed in that order.
			namespaces.put(uri, prefix);
		}
		return prefix + ":" + localName(node);
	}
}

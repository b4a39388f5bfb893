/*
 * Builds a panel for one message: a header label above two tabs. One tab is a syntax-highlighted
 * text editor, the other an outline split above a source inspector for the same content. Only
 * subclasses or this package can build it, passing the header, the content and whether the text
 * can be edited.
 */
package com.eviware.soapui.impl.wsdl.support;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.support.editor.inspectors.source.XmlSourceInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;

// One side of a message exchange under a header: its text and its XML outline.
public class MessageExchangeMessageEditor extends JPanel {
	/**
	 * Kept so that setEditorHeader can change the label after construction.
	 */
	private final JLabel header;

	protected MessageExchangeMessageEditor(String headerText, String content, boolean editable) {
		super(new BorderLayout());
		header = new JLabel(headerText);
		header.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// Trimmed so leading whitespace still counts, and null is treated as empty for the check.
		// Example: "  {"a":1}" gets JSON style, "<x/>" gets XML style, and plain text gets none.
		String start = content == null ? "" : content.trim();
		RSyntaxTextArea textArea = new RSyntaxTextArea(content);
		textArea.setSyntaxEditingStyle(start.startsWith("<") ? SyntaxConstants.SYNTAX_STYLE_XML
				: start.startsWith("{") || start.startsWith("[") ? SyntaxConstants.SYNTAX_STYLE_JSON
				: SyntaxConstants.SYNTAX_STYLE_NONE);
		textArea.setEditable(editable);
		add(header, BorderLayout.NORTH);
		// the outline of the XML, with the source of the selected element in the inspector below
		XmlOutlineEditorView outline = new XmlOutlineEditorView(content);
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
		tabs.addTab("Text", new RTextScrollPane(textArea));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, outline, new XmlSourceInspector(outline).getComponent());
		split.setResizeWeight(0.5);
		tabs.addTab("Outline", split);
		add(tabs, BorderLayout.CENTER);
	}

	public void setEditorHeader(String text) {
		header.setText(text);
	}
}

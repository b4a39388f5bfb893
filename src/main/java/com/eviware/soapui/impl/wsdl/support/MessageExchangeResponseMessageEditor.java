package com.eviware.soapui.impl.wsdl.support;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.model.iface.MessageExchange;

// The response content of a message exchange under a header.
public class MessageExchangeResponseMessageEditor extends JPanel {
	private final JLabel header = new JLabel("Response");

	public MessageExchangeResponseMessageEditor(MessageExchange exchange, boolean editable) {
		super(new BorderLayout());
		header.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		String content = exchange.getResponseContent();
		String start = content == null ? "" : content.trim();
		RSyntaxTextArea textArea = new RSyntaxTextArea(content);
		textArea.setSyntaxEditingStyle(start.startsWith("<") ? SyntaxConstants.SYNTAX_STYLE_XML
				: start.startsWith("{") || start.startsWith("[") ? SyntaxConstants.SYNTAX_STYLE_JSON
				: SyntaxConstants.SYNTAX_STYLE_NONE);
		textArea.setEditable(editable);
		add(header, BorderLayout.NORTH);
		add(new RTextScrollPane(textArea), BorderLayout.CENTER);
	}

	public void setEditorHeader(String text) {
		header.setText(text);
	}
}

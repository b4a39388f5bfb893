/*
 * Builds a new RSyntaxTextArea on each call, set up with XML highlighting, code folding and
 * anti-aliased text.
 */
package com.eviware.soapui.support.xml;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

public class SyntaxEditorUtil {

	public static RSyntaxTextArea createDefaultXmlSyntaxTextArea() {
		RSyntaxTextArea textArea = new RSyntaxTextArea();
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
		textArea.setCodeFoldingEnabled(true);
		textArea.setAntiAliasingEnabled(true);
		return textArea;
	}
}

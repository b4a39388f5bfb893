/*
 * Builds a script editing panel: a Groovy syntax-highlighted text area in a scroll pane, with a
 * toolbar above it. Each edit writes the full text back to the model through setScript until
 * release removes that listener. The toolbar shows a run button only when the model offers a run
 * action, a list of script variables only when the model names any, and a help button at the far
 * end.
 */
package com.eviware.soapui.support.components;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;

// A Groovy script editor bound to the model's script, with a run button when the model has a run action.
public class GroovyEditorComponent extends JPanel {
	private final Editor editor;

	public GroovyEditorComponent(GroovyEditorModel model, String helpUrl) {
		super(new BorderLayout());
		editor = new Editor(model);
		add(new RTextScrollPane(editor), BorderLayout.CENTER);

		JXToolBar toolbar = UISupport.createToolbar();
		Action runAction = model.getRunAction();
		if (runAction != null) {
			JButton runButton = new JButton(runAction);
			runButton.setIcon(UISupport.createImageIcon("/start.png"));
			runButton.setToolTipText("Runs this " + model.getScriptName() + " script");
			toolbar.add(runButton);
		}
		// Example: keywords log and context give the label "Variables: log, context" and a tooltip
		// with one line per name and its type.
		Map<String, String> keywordTypes = model.getKeywordTypes();
		if (!keywordTypes.isEmpty()) {
			StringBuilder tooltip = new StringBuilder("<html>");
			keywordTypes.forEach((name, type) -> tooltip.append(name).append(": ").append(type).append("<br>"));
			JLabel variables = new JLabel("Variables: " + String.join(", ", keywordTypes.keySet()));
			variables.setToolTipText(tooltip.append("</html>").toString());
			toolbar.addUnrelatedGap();
			toolbar.add(variables);
		}
		toolbar.addGlue();
		toolbar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));
		add(toolbar, BorderLayout.NORTH);
	}

	public Editor getEditor() {
		return editor;
	}

	public void release() {
		editor.release();
	}

	public static class Editor extends RSyntaxTextArea {
		private final DocumentListenerAdapter listener;

		Editor(GroovyEditorModel model) {
			// Starts from the model's current script, 20 rows by 60 columns.
			super(model.getScript(), 20, 60);
			setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_GROOVY);
			setCodeFoldingEnabled(true);
			listener = new DocumentListenerAdapter() {
				@Override
				public void update(javax.swing.text.Document document) {
					// Inserts, removals and attribute changes all copy the whole text, so after
					// each change the model holds what the editor shows.
					model.setScript(getText());
				}
			};
			getDocument().addDocumentListener(listener);
		}

		// stops writing edits into the model
		public void release() {
			getDocument().removeDocumentListener(listener);
		}
	}
}

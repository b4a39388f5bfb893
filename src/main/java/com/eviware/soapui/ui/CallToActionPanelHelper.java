/*
 * Puts a content component and a centred prompt with one button into a single card panel, so one
 * screen area can swap between them. Callers embed getComponent() and switch cards with
 * showContentPanel.
 */
package com.eviware.soapui.ui;

import java.awt.CardLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

// Shows either the content or a call-to-action text with a button running the action.
public class CallToActionPanelHelper {
	private static final String CONTENT = "content";
	private static final String CALL_TO_ACTION = "callToAction";

	private final CardLayout cards = new CardLayout();
	private final JPanel panel = new JPanel(cards);

	public CallToActionPanelHelper(String text, Action action, String buttonText, JComponent content) {
		JPanel callToAction = new JPanel(new MigLayout("wrap 1, align center center", "[center]"));
		callToAction.add(new JLabel(text));
		JButton button = new JButton(action);
		// Setting the text after construction replaces the action's own name as the label; the
		// button still takes its handler and enabled state from the action.
		button.setText(buttonText);
		callToAction.add(button);
		// The content is added first, so CardLayout shows it until showContentPanel(false) is
		// called.
		panel.add(content, CONTENT);
		panel.add(callToAction, CALL_TO_ACTION);
	}

	public JComponent getComponent() {
		return panel;
	}

	public void showContentPanel(boolean showContent) {
		cards.show(panel, showContent ? CONTENT : CALL_TO_ACTION);
	}
}

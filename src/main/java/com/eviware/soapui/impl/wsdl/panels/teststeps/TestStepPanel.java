/*
 * Assertion changes all go through changed(), which re-reads the step's assertion list into the
 * JList and refreshes the navigator. Mock settings are bound one field at a time by listen, which
 * fills each field and then writes every edit to the step; numeric fields are written only when
 * their text parses.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseTestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;

// A step's assertions, with Add and Remove; above them a mock response step's settings, written as they change.
public class TestStepPanel extends JPanel {
	private final Assertable step;
	private final JList<String> list = new JList<>();

	public TestStepPanel(Assertable step) {
		super(new BorderLayout());
		this.step = step;
		JButton add = new JButton("Add");
		add.addActionListener(e -> addAssertion());
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> {
			// The selected row is used as the assertion index, which matches because refresh lists
			// the names in the step's assertion-list order; -1 means nothing is selected.
			if (list.getSelectedIndex() >= 0) {
				step.removeAssertion(step.getAssertionAt(list.getSelectedIndex()));
				changed();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(add);
		buttons.add(remove);
		add(new JScrollPane(list));
		add(buttons, BorderLayout.SOUTH);
		refresh();
		// Only a RestMockResponseTestStep gets the settings form; any other step shows just its
		// assertions.
		if (step instanceof RestMockResponseTestStep mock) {
			SimpleForm form = new SimpleForm();
			JComboBox<HttpMethod> method = new JComboBox<>(HttpMethod.values());
			method.setSelectedItem(mock.getMethod());
			method.addActionListener(e -> mock.setMethod((HttpMethod) method.getSelectedItem()));
			form.append("Method", method);
			// Numeric settings are shown as text and parsed back on each edit. Example: typing
			// 8080 writes 8, 80, 808 and 8080 in turn, while clearing the field writes nothing
			// because "" does not parse.
			listen(form.appendTextField("Port", null), "" + mock.getPort(), v -> mock.setPort(Integer.parseInt(v)));
			listen(form.appendTextField("Path", null), mock.getPath(), mock::setPath);
			listen(form.appendTextField("Timeout", null), "" + mock.getTimeout(), v -> mock.setTimeout(Long.parseLong(v)));
			listen(form.appendTextField("Media Type", null), mock.getMediaType(), mock::setMediaType);
			listen(form.appendTextField("HTTP Status", null), "" + mock.getResponseHttpStatus(),
					v -> mock.setResponseHttpStatus(Integer.parseInt(v)));
			JTextArea response = new JTextArea(8, 30);
			form.append("Response", new JScrollPane(response));
			listen(response, mock.getResponse(), mock::setResponse);
			add(form.getPanel(), BorderLayout.NORTH);
		}
	}

	private void addAssertion() {
		// The chain stops at the first null: cancelling the type prompt, cancelling the token
		// prompt, or the step returning no assertion leaves the list unchanged. The token is asked
		// for before the assertion is created, so cancelling there adds nothing.
		Object type = UISupport.prompt("Type of the assertion", "Add Assertion",
				TestAssertionRegistry.getInstance().getAssertionNames());
		String token = type == null ? null : UISupport.prompt("Token to look for", "Add Assertion", "");
		TestAssertion assertion = token == null ? null : step.addAssertion(type.toString());
		if (assertion != null) {
			((WsdlMessageAssertion) assertion).setToken(token);
			changed();
		}
	}

	// the navigator lists a step's assertions too
	private void changed() {
		refresh();
		if (SoapUI.getNavigator() != null) {
			SoapUI.getNavigator().refresh();
		}
	}

	private void refresh() {
		list.setListData(step.getAssertionList().stream().map(TestAssertion::getName).toArray(String[]::new));
	}

	private static void listen(JTextComponent field, String value, Consumer<String> setter) {
		// The text is set before the listener is attached, so filling the field does not write the
		// value back to the step.
		field.setText(value);
		field.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			public void update(Document document) {
				try {
					setter.accept(field.getText());
				} catch (NumberFormatException e) {
					// a number is written once it parses
				}
			}
		});
	}
}

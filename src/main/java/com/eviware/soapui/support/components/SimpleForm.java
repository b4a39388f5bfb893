/*
 * Each append places a label in the first column and its field in the second, so every pair fills
 * one row, and the field is stored under its label text. Full-width rows and vertical spacers span
 * both columns so the pairs below stay aligned. Reading back looks the label up and picks a text
 * source by the field's type.
 */
package com.eviware.soapui.support.components;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

// A two-column form of labelled fields; values are read back by label.
public class SimpleForm {
	/**
	 * "wrap 2" starts a new row after every second cell; the first column sizes to its labels, and
	 * the second grows to fill the width.
	 */
	private final JPanel panel = new JPanel(new MigLayout("wrap 2, fillx", "[][grow, fill]"));
	private final Map<String, JComponent> components = new HashMap<>();

	public void addComponent(JComponent component) {
		// Spanning both columns gives the component a whole row, so the next label still lands in
		// the first column.
		panel.add(component, "span 2, growx");
	}

	public JTextField appendTextField(String label, String tooltip) {
		JTextField field = new JTextField(30);
		field.setToolTipText(tooltip);
		append(label, field);
		return field;
	}

	public JPasswordField appendPasswordField(String label, String tooltip) {
		JPasswordField field = new JPasswordField(30);
		field.setToolTipText(tooltip);
		append(label, field);
		return field;
	}

	public JComboBox appendComboBox(String label, String[] values, String tooltip) {
		JComboBox<String> comboBox = new JComboBox<>(values);
		comboBox.setToolTipText(tooltip);
		append(label, comboBox);
		return comboBox;
	}

	public void append(String label, JComponent component) {
		panel.add(new JLabel(label));
		panel.add(component);
		// A repeated label replaces the earlier map entry, so only the latest field is read back,
		// while both stay on the panel.
		components.put(label, component);
	}

	public void addSpace(int size) {
		panel.add(Box.createVerticalStrut(size), "span 2");
	}

	public JPanel getPanel() {
		return panel;
	}

	// null when no field has that label or the field holds no text value
	public String getComponentValue(String label) {
		JComponent component = components.get(label);
		// This test must come before the JTextComponent one, because a JPasswordField is also a
		// JTextComponent; getPassword returns its characters.
		if (component instanceof JPasswordField) {
			return new String(((JPasswordField) component).getPassword());
		}
		if (component instanceof JTextComponent) {
			return ((JTextComponent) component).getText();
		}
		if (component instanceof JComboBox) {
			Object selected = ((JComboBox<?>) component).getSelectedItem();
			// A combo box with nothing selected gives null rather than "null".
			return selected == null ? null : selected.toString();
		}
		return null;
	}
}

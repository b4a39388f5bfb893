/*
 * Builds a vertical column of radio buttons in one ButtonGroup, so at most one can be selected,
 * and keeps them in a map keyed by option in the given order. Reading the value scans for the
 * selected button; writing it looks the option up.
 */
package com.eviware.x.form.support;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.eviware.x.form.XFormField;

// One radio button per option; the value is the selected option.
public class XFormRadioGroup implements XFormField {
	private final JPanel panel = new JPanel();
	private final ButtonGroup group = new ButtonGroup();
	private final Map<String, JRadioButton> buttons = new LinkedHashMap<>();

	public XFormRadioGroup(String[] options) {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (String option : options) {
			JRadioButton button = new JRadioButton(option);
			// Each button is named after its option, so it can be found by that name.
			button.setName(option);
			group.add(button);
			buttons.put(option, button);
			panel.add(button);
		}
	}

	public Component getComponentFromGroup(String option) {
		return buttons.get(option);
	}

	public String getValue() {
		for (Map.Entry<String, JRadioButton> entry : buttons.entrySet()) {
			if (entry.getValue().isSelected()) {
				return entry.getKey();
			}
		}
		// Null when no button is selected, which is the state after construction.
		return null;
	}

	public void setValue(String value) {
		JRadioButton button = buttons.get(value);
		if (button != null) {
			button.setSelected(true);
		} else {
			// An unknown value, null included, clears the selection instead of keeping the old
			// choice.
			group.clearSelection();
		}
	}

	public void setToolTip(String text) {
		panel.setToolTipText(text);
	}

	public JComponent getComponent() {
		return panel;
	}
}

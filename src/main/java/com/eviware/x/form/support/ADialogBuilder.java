/*
 * buildDialog reads the form annotation for the title and header, then walks the type's declared
 * fields and turns each annotated one into a labelled grid row. The private FormDialog owns the
 * JDialog and a key-to-field map, and every value accessor goes through that map. createField
 * picks the kind of field: checkboxes carry "true" or "false", radio groups carry the selected
 * option, and text fields carry their text. show() blocks until OK, Cancel, Escape or the window's
 * close control hides the modal dialog.
 */
package com.eviware.x.form.support;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;

// Builds a modal OK/Cancel dialog from an @AForm interface and its @AField constants.
public class ADialogBuilder {

	public static XFormDialog buildDialog(Class<?> formType) {
		AForm form = formType.getAnnotation(AForm.class);
		if (form == null) {
			throw new IllegalArgumentException(formType.getName() + " has no @AForm annotation");
		}
		FormDialog dialog = new FormDialog(form);
		for (Field field : formType.getDeclaredFields()) {
			AField aField = field.getAnnotation(AField.class);
			if (aField != null) {
				dialog.addField(fieldKey(field, aField), aField);
			}
		}
		dialog.dialog.pack();
		return dialog;
	}

	/**
	 * Reads the static field's value; a non-String value or a reflection failure falls back to the
	 * annotation name, e.g. a constant FILE = "path" gives the key "path".
	 */
	private static String fieldKey(Field field, AField aField) {
		try {
			field.setAccessible(true);
			Object value = field.get(null);
			return value instanceof String ? (String) value : aField.name();
		} catch (ReflectiveOperationException e) {
			return aField.name();
		}
	}

	/**
	 * STRING, and any other type, falls through to a plain text field.
	 */
	private static XFormField createField(AField aField) {
		switch (aField.type()) {
			case BOOLEAN:
				return new CheckBoxField();
			case RADIOGROUP:
				return new XFormRadioGroup(aField.values());
			case FILE:
				return new TextField(true);
			default:
				return new TextField(false);
		}
	}

	private static class FormDialog implements XFormDialog {
		private final JDialog dialog = new JDialog(UISupport.getMainFrame(), true);
		private final JPanel fieldsPanel = new JPanel(new GridBagLayout());
		/**
		 * Keeps insertion order; its size at each addField call gives the next grid row.
		 */
		private final Map<String, XFormField> fields = new LinkedHashMap<>();
		/**
		 * Set by close(); show() resets it to false, so hiding the window through its frame
		 * control reports a cancel.
		 */
		private boolean ok;

		FormDialog(AForm form) {
			dialog.setTitle(form.name());
			dialog.setName(form.name());
			JLabel header = new JLabel("<html><b>" + form.name() + "</b><br>" + form.description() + "</html>");
			if (StringUtils.hasContent(form.icon())) {
				header.setIcon(UISupport.createImageIcon(form.icon()));
			}
			header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			fieldsPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));

			JButton okButton = new JButton(new AbstractAction("OK") {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					close(true);
				}
			});
			AbstractAction cancel = new AbstractAction("Cancel") {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					close(false);
				}
			};
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(okButton);
			buttons.add(new JButton(cancel));

			dialog.getContentPane().add(header, BorderLayout.NORTH);
			dialog.getContentPane().add(fieldsPanel, BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			// Enter triggers OK through the default button; Escape anywhere in the window runs the
			// cancel action.
			dialog.getRootPane().setDefaultButton(okButton);
			dialog.getRootPane().registerKeyboardAction(cancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		}

		void addField(String key, AField aField) {
			XFormField field = createField(aField);
			field.getComponent().setName(key);
			field.setToolTip(aField.description());
			GridBagConstraints c = new GridBagConstraints();
			// The row index is the number of fields added before, e.g. the third field lands in
			// row 2; the label comes first, and the component fills column 1 and takes the spare
			// width.
			c.gridy = fields.size();
			c.insets = new Insets(3, 3, 3, 3);
			c.anchor = GridBagConstraints.NORTHWEST;
			fieldsPanel.add(new JLabel(aField.name()), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			fieldsPanel.add(field.getComponent(), c);
			// A repeated key replaces the earlier map entry, so only the later field can be
			// reached by name.
			fields.put(key, field);
		}

		private void close(boolean ok) {
			this.ok = ok;
			dialog.setVisible(false);
		}

		public boolean show() {
			ok = false;
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
			return ok;
		}

		public String getValue(String fieldName) {
			return getFormField(fieldName).getValue();
		}

		public void setValue(String fieldName, String value) {
			getFormField(fieldName).setValue(value);
		}

		public boolean getBooleanValue(String fieldName) {
			// Any text other than "true", ignoring case, reads as false.
			return Boolean.parseBoolean(getValue(fieldName));
		}

		public void setBooleanValue(String fieldName, boolean value) {
			setValue(fieldName, String.valueOf(value));
		}

		/**
		 * An unknown name throws instead of returning null, so a mistyped key fails at its first
		 * use.
		 */
		public XFormField getFormField(String fieldName) {
			XFormField field = fields.get(fieldName);
			if (field == null) {
				throw new IllegalArgumentException("No field [" + fieldName + "] in dialog " + dialog.getTitle());
			}
			return field;
		}
	}

	// a text field, with a Browse button for a file
	private static class TextField implements XFormField {
		private final JTextField textField = new JTextField(30);
		private final JPanel panel = new JPanel(new BorderLayout(4, 0));

		TextField(boolean file) {
			panel.add(textField, BorderLayout.CENTER);
			if (file) {
				JButton browse = new JButton("Browse...");
				browse.addActionListener(e -> {
					// The chooser opens from the typed path, and the absolute path is written back
					// only on approve.
					JFileChooser chooser = new JFileChooser(textField.getText());
					if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
						textField.setText(chooser.getSelectedFile().getAbsolutePath());
					}
				});
				panel.add(browse, BorderLayout.EAST);
			}
		}

		public String getValue() {
			return textField.getText();
		}

		public void setValue(String value) {
			textField.setText(value);
		}

		public void setToolTip(String text) {
			textField.setToolTipText(text);
		}

		public JComponent getComponent() {
			return panel;
		}
	}

	private static class CheckBoxField implements XFormField {
		private final JCheckBox checkBox = new JCheckBox();

		public String getValue() {
			// Gives the text "true" or "false", which getBooleanValue parses back.
			return String.valueOf(checkBox.isSelected());
		}

		public void setValue(String value) {
			checkBox.setSelected(Boolean.parseBoolean(value));
		}

		public void setToolTip(String text) {
			checkBox.setToolTipText(text);
		}

		public JComponent getComponent() {
			return checkBox;
		}
	}
}

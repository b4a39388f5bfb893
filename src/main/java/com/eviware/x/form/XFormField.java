/*
 * One form input, read and written as text, plus its Swing component.
 */
package com.eviware.x.form;

import javax.swing.JComponent;

public interface XFormField {

	String getValue();

	void setValue(String value);

	void setToolTip(String text);

	JComponent getComponent();
}

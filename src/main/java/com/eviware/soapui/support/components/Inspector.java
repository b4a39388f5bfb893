package com.eviware.soapui.support.components;

import javax.swing.JComponent;

public interface Inspector {
	String getTitle();

	String getDescription();

	JComponent getComponent();

	boolean isEnabled();

	// called when the inspector becomes the shown one
	default void activate() {
	}
}

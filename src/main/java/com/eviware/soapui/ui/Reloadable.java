/*
 * Declares a single no-argument reload() operation for implementing classes.
 */
package com.eviware.soapui.ui;

public interface Reloadable {
	void reload();
}

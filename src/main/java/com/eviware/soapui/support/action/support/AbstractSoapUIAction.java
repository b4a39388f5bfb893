/*
 * Holds an action's name and description, fixed by the constructor, and leaves only perform to
 * subclasses; Swing delegates show these as the menu text and short description.
 */
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;

public abstract class AbstractSoapUIAction<T extends ModelItem> implements SoapUIAction<T> {
	private final String name;
	private final String description;

	public AbstractSoapUIAction(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public abstract void perform(T target, Object param);
}

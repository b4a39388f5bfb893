/*
 * A named, described operation performed on a model item with an extra parameter.
 */
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

public interface SoapUIAction<T extends ModelItem> {

	String getName();

	String getDescription();

	void perform(T target, Object param);
}

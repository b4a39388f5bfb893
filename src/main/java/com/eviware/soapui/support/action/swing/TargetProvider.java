/*
 * Supplies a model item of type T, its target, to callers.
 */
package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;

public interface TargetProvider<T extends ModelItem> {

	T getTargetModelItem();
}

/*
 * Adapts an action to a Swing Action for buttons and menus. It can hold the action itself or only
 * its registry id. With only the id, each click looks the action up again until it is found, so a
 * delegate may be created before its action is registered. On a click, the target comes from the
 * target provider when one is set, else from the fixed target, and nothing runs when that target
 * is null.
 */
package com.eviware.soapui.support.action.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;

// A Swing action running a SoapUIAction on its target, or on the target provider's current item.
public class SwingActionDelegate<T extends ModelItem> extends AbstractAction {
	private final String actionId;
	private SoapUIAction<T> action;
	private T target;
	private final Object param;
	private TargetProvider<T> targetProvider;

	private SwingActionDelegate(String actionId, SoapUIAction<T> action, T target, Object param, String iconPath) {
		this.actionId = actionId;
		this.action = action;
		this.target = target;
		this.param = param;
		// Without an action, the id stands in as the name and no description is set.
		putValue(NAME, action == null ? actionId : action.getName());
		if (action != null) {
			putValue(SHORT_DESCRIPTION, action.getDescription());
		}
		if (iconPath != null) {
			putValue(SMALL_ICON, UISupport.createImageIcon(iconPath));
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(String actionId, T target, Object param,
			String iconPath) {
		// The lookup may return null here; actionPerformed retries it.
		return new SwingActionDelegate<>(actionId, SoapUI.getActionRegistry().getAction(actionId), target, param,
				iconPath);
	}

	public static <T extends ModelItem> SwingActionDelegate<T> createDelegate(SoapUIAction<T> action, T target,
			Object param, String iconPath) {
		// Passing the action directly skips the registry entirely.
		return new SwingActionDelegate<>(null, action, target, param, iconPath);
	}

	public void setTargetProvider(TargetProvider<T> targetProvider) {
		this.targetProvider = targetProvider;
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		if (action == null) {
			// registered after this delegate was made
			action = SoapUI.getActionRegistry().getAction(actionId);
			if (action == null) {
				UISupport.showErrorMessage("No action registered with id [" + actionId + "]");
				return;
			}
		}
		T item = targetProvider != null ? targetProvider.getTargetModelItem() : target;
		if (item != null) {
			action.perform(item, param);
		}
	}

	public void release() {
		// Only the item references are dropped; the action stays, so a released delegate finds no
		// item and does nothing when clicked.
		target = null;
		targetProvider = null;
	}
}

/*
 * Keeps actions by id in insertion order. performAction runs an action by its id and throws for an
 * unknown id. getMenuActions returns, in registration order, each action that has at least one
 * menu type matching the item.
 */
package com.eviware.soapui.support.action;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.model.ModelItem;

// Actions by id; each lists the model item types in whose menus it shows.
public class SoapUIActionRegistry {
	private final Map<String, SoapUIAction> actions = new LinkedHashMap<>();
	private final Map<String, Class<?>[]> menuTargetTypes = new LinkedHashMap<>();

	/**
	 * Registering an id again replaces both its action and its menu types; the id keeps its
	 * original position in the order.
	 */
	public void addAction(String id, SoapUIAction action, Class<?>... menuTargetTypes) {
		actions.put(id, action);
		this.menuTargetTypes.put(id, menuTargetTypes);
	}

	public SoapUIAction getAction(String id) {
		return actions.get(id);
	}

	@SuppressWarnings("unchecked")
	public void performAction(String id, ModelItem target, Object param) {
		SoapUIAction action = actions.get(id);
		if (action == null) {
			throw new IllegalArgumentException("No action registered with id [" + id + "]");
		}
		action.perform(target, param);
	}

	public List<SoapUIAction> getMenuActions(ModelItem item) {
		List<SoapUIAction> result = new ArrayList<>();
		for (Map.Entry<String, Class<?>[]> entry : menuTargetTypes.entrySet()) {
			for (Class<?> type : entry.getValue()) {
				if (type.isInstance(item)) {
					result.add(actions.get(entry.getKey()));
					// Stops at the first matching type, so an action that matches several types is
					// added only once.
					break;
				}
			}
		}
		return result;
	}
}

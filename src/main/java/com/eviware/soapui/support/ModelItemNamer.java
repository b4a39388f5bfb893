/*
 * Picks a name that none of the given model items uses yet.
 */
package com.eviware.soapui.support;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.eviware.soapui.model.ModelItem;

public class ModelItemNamer {

	// prefix itself when free, else "prefix 2", "prefix 3", ...
	public static String createName(String prefix, List<? extends ModelItem> existing) {
		Set<String> names = new HashSet<>();
		for (ModelItem item : existing) {
			names.add(item.getName());
		}
		// Example: with items named "Test" and "Test 2", prefix "Test" gives "Test 3"; an empty
		// list gives "Test".
		String name = prefix;
		for (int i = 2; names.contains(name); i++) {
			name = prefix + " " + i;
		}
		return name;
	}
}

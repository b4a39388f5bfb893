/*
 * A HashMap from each key to a list of strings, with a helper that appends a single value under a
 * key.
 */
package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringToStringsMap extends HashMap<String, List<String>> {

	public StringToStringsMap() {
	}

	// copies the value lists too
	public StringToStringsMap(StringToStringsMap source) {
		for (Map.Entry<String, List<String>> entry : source.entrySet()) {
			put(entry.getKey(), new ArrayList<>(entry.getValue()));
		}
	}

	public void add(String key, String value) {
		// The key's list is created on first use; values keep their order, and duplicates are
		// kept.
		computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}
}

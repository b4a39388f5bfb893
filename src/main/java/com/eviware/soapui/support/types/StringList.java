/*
 * An ArrayList of strings under its own type name.
 */
package com.eviware.soapui.support.types;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

	public StringList() {
	}
}

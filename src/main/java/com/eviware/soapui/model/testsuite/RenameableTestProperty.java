package com.eviware.soapui.model.testsuite;

// A property its holder lets take another name.
public interface RenameableTestProperty extends TestProperty {
    // false when the property left its holder or the new name is empty or taken
    boolean rename(String newName);
}

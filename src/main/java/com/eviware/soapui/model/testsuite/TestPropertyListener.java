/*
 * Callbacks for property changes: add, remove, rename, value change and a move from one index to
 * another. Each method defaults to doing nothing, so an implementer overrides only the events it
 * needs.
 */
package com.eviware.soapui.model.testsuite;

public interface TestPropertyListener {
    default void propertyAdded(String name) {
    }

    default void propertyRemoved(String name) {
    }

    default void propertyRenamed(String oldName, String newName) {
    }

    default void propertyValueChanged(String name, String oldValue, String newValue) {
    }

    default void propertyMoved(String name, int oldIndex, int newIndex) {
    }
}

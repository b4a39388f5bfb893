/*
 * Static helpers for test property handling; renameProperty acts only on properties that support
 * renaming.
 */
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;

public class PropertyExpansionUtils {
    private PropertyExpansionUtils() {
    }

    // the renamed property, or null when it could not be renamed
    public static TestProperty renameProperty(TestProperty property, String newName, ModelItem context) {
        // The short-circuit && means rename is never called on a property that is not a
        // RenameableTestProperty; on success the same object is returned, not a new one.
        return property instanceof RenameableTestProperty && ((RenameableTestProperty) property).rename(newName)
                ? property : null;
    }
}

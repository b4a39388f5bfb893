package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

public class PropertyExpansionUtils {
    private PropertyExpansionUtils() {
    }

    public static Object renameProperty(TestProperty property, String newName, ModelItem context) {
        throw new UnsupportedOperationException("pending");
    }
}

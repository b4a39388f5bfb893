/*
 * Static helper that checks a model item against several types: true on the first type it is an
 * instance of, false for a null item or an empty type list.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.ModelItem;

public class ModelSupport {
    private ModelSupport() {
    }

    public static boolean isOneOf(ModelItem item, Class<?>... types) {
        for (Class<?> type : types) {
            if (type.isInstance(item)) {
                return true;
            }
        }
        return false;
    }
}

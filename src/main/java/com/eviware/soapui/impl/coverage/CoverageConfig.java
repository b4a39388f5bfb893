/*
 * Holds the model item a coverage setup belongs to, fixed at construction.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

public class CoverageConfig {
    private final ModelItem owner;

    public CoverageConfig(ModelItem owner) {
        this.owner = owner;
    }

    public ModelItem getOwner() {
        return owner;
    }
}

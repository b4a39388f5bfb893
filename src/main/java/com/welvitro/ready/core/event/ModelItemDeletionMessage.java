/*
 * Immutable message carrying one model item reference, fixed at construction, for bus subscribers
 * to read.
 */
package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

public class ModelItemDeletionMessage {

    private final ModelItem itemDeleted;

    public ModelItemDeletionMessage(ModelItem itemDeleted) {
        this.itemDeleted = itemDeleted;
    }

    public ModelItem getItemDeleted() {
        return itemDeleted;
    }
}

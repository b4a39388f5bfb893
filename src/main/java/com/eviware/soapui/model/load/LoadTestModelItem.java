/*
 * Model item for a load test, exposing the id of its source object.
 */
package com.eviware.soapui.model.load;

import com.eviware.soapui.model.ModelItem;

public interface LoadTestModelItem extends ModelItem {
    String getSoapUiObjectSourceId();
}

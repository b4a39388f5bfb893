/*
 * Request and response content of one exchange, plus the related model item.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

public interface MessageExchange extends MessageContainer {
    String getRequestContent();

    String getResponseContent();

    ModelItem getModelItem();
}

/*
 * Marker for interface model items; adds nothing to ModelItem.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

public interface Interface extends ModelItem {
}

/*
 * Operation of an interface; createRequest builds request text, adding optional elements when
 * asked.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

public interface Operation extends ModelItem {
    String createRequest(boolean buildOptional);

    Interface getInterface();
}

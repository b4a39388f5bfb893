/*
 * A model item that reports the interface it works on.
 */
package com.eviware.soapui.model.security;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

public interface SecurityScan extends ModelItem {
    Interface getInterface();
}

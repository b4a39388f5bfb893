/*
 * Mock service model item that reports which interfaces it uses.
 */
package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;

public interface MockService extends ModelItem {
    List<? extends Interface> getUsedInterfaces();
}

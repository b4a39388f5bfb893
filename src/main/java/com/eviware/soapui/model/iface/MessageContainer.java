/*
 * Holds message properties plus a timestamp and the time taken.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.support.types.StringToStringMap;

public interface MessageContainer {
    StringToStringMap getProperties();

    long getTimestamp();

    long getTimeTaken();
}

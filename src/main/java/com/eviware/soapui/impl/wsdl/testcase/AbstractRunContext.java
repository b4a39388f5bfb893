/*
 * Base of the run contexts: each gets a random execution id and its own property map, filled from
 * the given map's entries or left empty when that map is null. getProperties returns that live
 * map, which runners pass on to seed child runs.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.Map;
import java.util.UUID;

public abstract class AbstractRunContext {
    private final String executionId = UUID.randomUUID().toString();
    private final StringToObjectMap properties = new StringToObjectMap();

    protected AbstractRunContext(Map<String, Object> properties) {
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    public String getExecutionId() {
        return executionId;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public StringToObjectMap getProperties() {
        return properties;
    }
}

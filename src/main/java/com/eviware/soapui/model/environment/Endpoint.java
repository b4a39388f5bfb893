/*
 * Endpoint of a service, exposing the config object that stores it.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EndpointConfig;

public interface Endpoint {
    EndpointConfig getConfig();
}

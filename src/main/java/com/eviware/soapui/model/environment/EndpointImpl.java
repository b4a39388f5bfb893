/*
 * Endpoint backed by an environment endpoint config; getConfig narrows the return type so callers
 * get the environment-specific config.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

public class EndpointImpl implements Endpoint {
    private final EnvironmentEndpointConfig config;

    public EndpointImpl(EnvironmentEndpointConfig config) {
        this.config = config;
    }

    @Override
    public EnvironmentEndpointConfig getConfig() {
        return config;
    }
}

/*
 * Service of an environment, with a name, a type and one endpoint.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

public interface Service {
    String getName();

    Environment getEnvironment();

    ServiceConfig.Type.Enum getType();

    Endpoint getEndpoint();
}

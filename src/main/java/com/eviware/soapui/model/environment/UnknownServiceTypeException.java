/*
 * Unchecked exception whose message names the service type that was not recognised.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

public class UnknownServiceTypeException extends RuntimeException {
    public UnknownServiceTypeException(ServiceConfig.Type.Enum type) {
        super("Unknown service type: " + type);
    }
}

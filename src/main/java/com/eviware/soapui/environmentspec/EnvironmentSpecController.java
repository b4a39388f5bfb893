/*
 * Reads, overrides and resets which environment is active, by name or id.
 */
package com.eviware.soapui.environmentspec;

public interface EnvironmentSpecController {
    String getActiveEnvironmentName();

    void overrideActiveEnvironment(String environmentId);

    void reset();
}

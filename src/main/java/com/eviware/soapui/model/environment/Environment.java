/*
 * Named environment with an id and its owning project, which may be null.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.model.project.Project;

public interface Environment {
    String getId();

    String getName();

    Project getProject();
}

/*
 * Singleton environment standing for the interfaces' own endpoints; it has a fixed id and takes
 * its display name from the combo box label.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;

// One shared instance: the interfaces' own endpoints, so it belongs to no single project.
public final class DefaultEnvironment implements Environment {
    public static final String ID = "default-environment";
    private static final DefaultEnvironment INSTANCE = new DefaultEnvironment();

    private DefaultEnvironment() {
    }

    public static DefaultEnvironment getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getName() {
        return EnvironmentComboBoxHolder.DEFAULT_ENVIRONMENT_LABEL;
    }

    @Override
    public Project getProject() {
        // Callers must handle a null project for this environment.
        return null;
    }
}

/*
 * Resolves which environment counts as active for a project, and lets a caller replace the
 * project's own choice with an environment id until reset. getActiveEnvironment is the single
 * lookup that the name and id getters both go through. With no override it returns the project's
 * active environment. Otherwise it searches the project's environment list for that id and falls
 * back to the default environment singleton.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.StringUtils;

import javax.annotation.Nullable;

public class EnvironmentSpecControllerImpl implements EnvironmentSpecController {
    private final WsdlProjectPro project;
    /**
     * Null or empty means no override, so overrideActiveEnvironment("") has the same effect as
     * reset().
     */
    private String overriddenEnvironmentId = null;

    public EnvironmentSpecControllerImpl(final WsdlProjectPro project) {
        this.project = project;
    }

    @Override
    public String getActiveEnvironmentName() {
        return getActiveEnvironment().getName();
    }

    @Nullable
    public String getActiveEnvironmentId() {
        return getActiveEnvironment().getId();
    }

    /**
     * An override whose id matches no listed environment, for example one since removed, yields
     * DefaultEnvironment rather than the project's active environment.
     */
    public Environment getActiveEnvironment() {
        if (StringUtils.isNullOrEmpty(overriddenEnvironmentId)) {
            return project.getActiveEnvironment();
        }

        for (Environment environment : project.getEnvironmentList()) {
            if (StringUtils.sameText(overriddenEnvironmentId, environment.getId())) {
                return environment;
            }
        }

        return DefaultEnvironment.getInstance();
    }

    @Override
    public void overrideActiveEnvironment(String environmentId) {
        overriddenEnvironmentId = environmentId;
    }

    @Override
    public void reset() {
        overriddenEnvironmentId = null;
    }
}

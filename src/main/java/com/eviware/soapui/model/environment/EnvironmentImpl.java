/*
 * Project environment backed by an environment config. The constructor wraps each service config
 * already present, and addNewService appends a new service both to the config and to the wrapper
 * list, so the two stay in step. Lookups by interface id scan that list in order.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.project.Project;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentImpl implements Environment {
    private final EnvironmentConfig config;
    private final Project project;
    /**
     * Wrappers in config order; getServiceList returns this list itself, so adding to it there
     * does not add a service config.
     */
    private final List<ServiceImpl> services = new ArrayList<>();

    public EnvironmentImpl(EnvironmentConfig config, Project project) {
        this.config = config;
        this.project = project;
        for (ServiceConfig serviceConfig : config.getServiceList()) {
            services.add(new ServiceImpl(serviceConfig, this));
        }
    }

    public EnvironmentConfig getConfig() {
        return config;
    }

    @Override
    public String getId() {
        return config.getId();
    }

    @Override
    public String getName() {
        return config.getName();
    }

    public void setName(String name) {
        config.setName(name);
    }

    @Override
    public Project getProject() {
        return project;
    }

    public List<ServiceImpl> getServiceList() {
        return services;
    }

    // null when this environment has no service for that interface
    public ServiceImpl getService(String interfaceId) {
        // Linear scan where the first service with a matching interface id wins; interfaceId must
        // not be null, or equals is called on null and throws.
        for (ServiceImpl service : services) {
            if (interfaceId.equals(service.getConfig().getInterfaceId())) {
                return service;
            }
        }
        return null;
    }

    public ServiceImpl addNewService(String name, ServiceConfig.Type.Enum type) {
        ServiceConfig serviceConfig = config.addNewService();
        serviceConfig.setName(name);
        serviceConfig.setType(type);
        ServiceImpl service = new ServiceImpl(serviceConfig, this);
        services.add(service);
        return service;
    }
}

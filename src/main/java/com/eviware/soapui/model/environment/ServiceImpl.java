/*
 * Service backed by a service config and owned by one environment; its endpoint wrapper is created
 * on first request and reused after that. Listeners hear of endpoint data changes only when
 * fireEndpointDataChanged is called.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ServiceImpl implements Service {
    public static final String ENDPOINT_PROPERTY = ServiceImpl.class.getName() + "@endpoint";
    private final ServiceConfig config;
    private final Environment environment;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Null until getEndpoint first runs.
     */
    private EndpointImpl endpoint;

    public ServiceImpl(ServiceConfig config, Environment environment) {
        this.config = config;
        this.environment = environment;
    }

    public ServiceConfig getConfig() {
        return config;
    }

    @Override
    public String getName() {
        return config.getName();
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public ServiceConfig.Type.Enum getType() {
        return config.getType();
    }

    @Override
    public synchronized EndpointImpl getEndpoint() {
        // Reuses the endpoint config if one is set, else adds an empty one to the config;
        // synchronized so two threads cannot add two endpoints.
        if (endpoint == null) {
            endpoint = new EndpointImpl(config.isSetEndpoint() ? config.getEndpoint() : config.addNewEndpoint());
        }
        return endpoint;
    }

    public void fireEndpointDataChanged(EndpointImpl endpoint) {
        // A null old value makes the event fire every time, even when the same endpoint is passed
        // again.
        changeSupport.firePropertyChange(ENDPOINT_PROPERTY, null, endpoint);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}

/*
 * Holds the state shared by mock operations: the config element, the owning mock service and its
 * URL, a random id, a response list and an optional dispatcher. Subclasses supply routing, the
 * last result, the help URL and the assertable path. The name is read from the config's
 * unqualified "name" attribute. Parent and children are fixed empty values, and settings are
 * created on first use on top of the global settings.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchRegistry;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsImpl;
import com.eviware.soapui.support.UISupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlObject;

// Base of mock operations over a config element with a "name" attribute.
public abstract class AbstractMockOperation<C extends XmlObject, Req, Res extends MockResponse> implements MockOperation {
    public static final String DEFAULT_DISPATCHER = MockOperationDispatchRegistry.SEQUENCE;

    private final C config;
    private final GenericMockService mockService;
    private final String mockServiceUrl;
    /**
     * A fresh random UUID for each instance; it is not written to the config, so each new object
     * built over the same config gets a different id.
     */
    private final String id = UUID.randomUUID().toString();
    /**
     * getMockResponses returns this list itself, so callers see and can change it, and
     * addMockResponse appends without checking for duplicates.
     */
    private final List<Res> responses = new ArrayList<>();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private Settings settings;
    private MockOperationDispatcher dispatcher;

    public AbstractMockOperation(C config, GenericMockService mockService, String mockServiceUrl) {
        this.config = config;
        this.mockService = mockService;
        this.mockServiceUrl = mockServiceUrl;
    }

    public C getConfig() {
        return config;
    }

    public GenericMockService getMockService() {
        return mockService;
    }

    public String getMockServiceUrl() {
        return mockServiceUrl;
    }

    public MockOperationDispatcher getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(MockOperationDispatcher dispatcher) {
        // Releases the outgoing dispatcher before replacing it; null is accepted and leaves no
        // dispatcher.
        if (this.dispatcher != null) {
            this.dispatcher.release();
        }
        this.dispatcher = dispatcher;
    }

    public void addMockResponse(Res response) {
        responses.add(response);
    }

    @Override
    public List<Res> getMockResponses() {
        return responses;
    }

    public abstract void setRouteEnabled(boolean routeEnabled);

    public abstract void setSaveRoutedResponse(boolean saveRoutedResponse);

    public abstract MockResult<Req, Res> getLastMockResult();

    public abstract String getScriptHelpUrl();

    public abstract String getAssertablePath();

    @Override
    public String getName() {
        // Looks the attribute up with no namespace and returns null when it is absent; otherwise
        // it reads the text through the simple-type view that XmlBeans gives attribute values.
        XmlObject name = config.selectAttribute(new QName("name"));
        return name == null ? null : ((XmlAnySimpleType) name).getStringValue();
    }

    @Override
    public String getId() {
        return id;
    }

    // the config holds no description, and the mock service is no model item
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ImageIcon getIcon() {
        return UISupport.createImageIcon("/mock_operation.png");
    }

    @Override
    public ModelItem getParent() {
        return null;
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public synchronized Settings getSettings() {
        // Created on the first call and reused afterwards; the method is synchronized so that
        // concurrent first calls build only one wrapper over the global settings.
        if (settings == null) {
            settings = new SettingsImpl(SoapUI.getSettings());
        }
        return settings;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}

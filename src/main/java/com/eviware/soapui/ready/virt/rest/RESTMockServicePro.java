package com.eviware.soapui.ready.virt.rest;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// A REST virt service; its server only starts behind the licence check.
public class RESTMockServicePro {
    private final WsdlProject project;
    private final RESTMockServiceConfig config;
    private final List<RestMockAction> mockActions = new ArrayList<>();
    private final List<MockRunListener> runListeners = new CopyOnWriteArrayList<>();

    public RESTMockServicePro(WsdlProject project, RESTMockServiceConfig config) {
        this.project = project;
        this.config = config;
    }

    public RestMockAction addEmptyMockAction(RestRequestInterface.HttpMethod method, String path) {
        RESTMockActionConfig actionConfig = config.addNewRestMockAction();
        actionConfig.setMethod(method.name());
        actionConfig.setResourcePath(path);
        RestMockAction action = new RestMockAction(this, actionConfig);
        mockActions.add(action);
        return action;
    }

    public void addMockRunListener(MockRunListener listener) {
        runListeners.add(listener);
    }

    public void removeMockRunListener(MockRunListener listener) {
        runListeners.remove(listener);
    }

    public void setPort(int port) {
        config.setPort(port);
    }

    public MockRunner start(WsdlTestRunContext context) throws Exception {
        throw new UnsupportedOperationException("pending");
    }

    public void release() {
        runListeners.clear();
        mockActions.clear();
    }
}

/*
 * Wraps a RESTMockActionConfig and keeps RestMockResponse wrappers for the responses added through
 * it. addNewMockResponse creates the config entry and its wrapper together. The list starts empty
 * whatever the config already holds, so only responses added here are listed.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.ready.virt.rest.RESTMockServicePro;

import java.util.ArrayList;
import java.util.List;

// A method and path of a REST virt service, with its responses.
public class RestMockAction {
    private final RESTMockServicePro mockService;
    private final RESTMockActionConfig config;
    private final List<RestMockResponse> mockResponses = new ArrayList<>();

    public RestMockAction(RESTMockServicePro mockService, RESTMockActionConfig config) {
        this.mockService = mockService;
        this.config = config;
    }

    public RestMockResponse addNewMockResponse(String name) {
        RESTMockResponseConfig responseConfig = config.addNewResponse();
        responseConfig.setName(name);
        RestMockResponse response = new RestMockResponse(this, responseConfig);
        mockResponses.add(response);
        return response;
    }

    public RESTMockActionConfig getConfig() {
        return config;
    }

    public List<RestMockResponse> getMockResponses() {
        // Returns the live list itself, so a caller's changes to it do not reach config.
        return mockResponses;
    }

    public void setMethod(RestRequestInterface.HttpMethod method) {
        // Stored as the enum constant's name, e.g. GET.
        config.setMethod(method.name());
    }

    // An action made by addEmptyMockAction is linked to no REST method.
    public Operation getOperation() {
        return null;
    }
}

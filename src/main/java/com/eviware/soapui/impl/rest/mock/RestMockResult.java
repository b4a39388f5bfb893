package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.model.mock.MockResult;

public class RestMockResult implements MockResult<RestMockRequest, RestMockResponse> {
    private final RestMockRequest mockRequest;
    private final RestMockResponse mockResponse;

    public RestMockResult(RestMockRequest mockRequest, RestMockResponse mockResponse) {
        this.mockRequest = mockRequest;
        this.mockResponse = mockResponse;
    }

    @Override
    public RestMockRequest getMockRequest() {
        return mockRequest;
    }

    public RestMockResponse getMockResponse() {
        return mockResponse;
    }
}

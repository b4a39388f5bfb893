package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;

// Chooses the response a mock operation answers a request with.
public interface MockOperationDispatcher {
    MockResponse selectMockResponse(MockRequest request);

    void release();
}

/*
 * Holds the headers and body of one request that a REST virt service received, exactly as passed
 * in; RestMockResult pairs it with the response that answered it.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.support.types.StringToStringsMap;

public class RestMockRequest implements MockRequest {
    private final StringToStringsMap requestHeaders;
    private final String requestContent;

    public RestMockRequest(StringToStringsMap requestHeaders, String requestContent) {
        this.requestHeaders = requestHeaders;
        this.requestContent = requestContent;
    }

    public StringToStringsMap getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public String getRequestContent() {
        return requestContent;
    }
}

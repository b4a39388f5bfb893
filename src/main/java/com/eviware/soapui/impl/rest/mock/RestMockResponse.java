/*
 * Wraps one RESTMockResponseConfig of a RestMockAction. Name, content, media type, status and
 * headers are read and written straight on the config, while the last MockResult lives only in
 * memory. Content goes in and out through the same CompressedStringSupport calls, so callers
 * always handle plain text.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.HeaderConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;
import java.util.Map;

public class RestMockResponse implements MockResponse {
    private final RestMockAction mockOperation;
    /**
     * Not final: setConfig can swap it, and every later getter and setter works on the new config.
     */
    private RESTMockResponseConfig config;
    private MockResult mockResult;

    public RestMockResponse(RestMockAction mockOperation, RESTMockResponseConfig config) {
        this.mockOperation = mockOperation;
        this.config = config;
    }

    public RestMockAction getMockOperation() {
        return mockOperation;
    }

    public RESTMockResponseConfig getConfig() {
        return config;
    }

    public void setConfig(RESTMockResponseConfig config) {
        this.config = config;
    }

    @Override
    public String getName() {
        return config.getName();
    }

    // The last result this response answered; null until a request came in.
    public MockResult getMockResult() {
        return mockResult;
    }

    public void setMockResult(MockResult mockResult) {
        this.mockResult = mockResult;
    }

    public String getResponseContent() {
        // Returns null, not empty text, while the config has no content element.
        return config.isSetResponseContent() ? CompressedStringSupport.getString(config.getResponseContent()) : null;
    }

    public void setResponseContent(String responseContent) {
        // The element is created on the first write, after which getResponseContent stops
        // returning null.
        if (!config.isSetResponseContent()) {
            config.addNewResponseContent();
        }
        CompressedStringSupport.setString(config.getResponseContent(), responseContent);
    }

    public void setMediaType(String mediaType) {
        config.setMediaType(mediaType);
    }

    public void setResponseHttpStatus(int status) {
        // Kept as text; e.g. 404 is stored as "404".
        config.setHttpResponseStatus(String.valueOf(status));
    }

    public void setResponseHeaders(StringToStringsMap headers) {
        // Clearing first makes this a full replacement: headers missing from the map are dropped.
        config.setHeaderArray(new HeaderConfig[0]);
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // A name with several values becomes one header entry per value; e.g. Accept with two
            // values gives two entries.
            for (String value : header.getValue()) {
                HeaderConfig headerConfig = config.addNewHeader();
                headerConfig.setName(header.getKey());
                headerConfig.setValue(value);
            }
        }
    }
}

/*
 * Pairs a RestMockRequest with the RestMockResponse that answered it, plus timing. Both parts are
 * fixed at construction. Timestamp and time taken stay 0 until setTiming is called, so a result
 * read before then reports zero for both.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.model.mock.MockResult;

public class RestMockResult implements MockResult<RestMockRequest, RestMockResponse> {
    private final RestMockRequest mockRequest;
    private final RestMockResponse mockResponse;
    private long timestamp;
    private long timeTaken;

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

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }

    // when the request came in and how long answering it took, in milliseconds
    public void setTiming(long timestamp, long timeTaken) {
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }
}

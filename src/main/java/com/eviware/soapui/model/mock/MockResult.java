/*
 * Outcome of one mock request: the request, its timestamp and its duration.
 */
package com.eviware.soapui.model.mock;

public interface MockResult<Req, Res> {
    Req getMockRequest();

    long getTimestamp();

    long getTimeTaken();
}

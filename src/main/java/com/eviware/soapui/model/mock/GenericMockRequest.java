/*
 * Marker subtype of MockRequest; declares no methods of its own.
 */
package com.eviware.soapui.model.mock;

public interface GenericMockRequest extends MockRequest {
}

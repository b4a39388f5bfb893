/*
 * Marker type for the context passed with a submit; declares no methods.
 */
package com.eviware.soapui.model.iface;

public interface SubmitContext {
}

/*
 * Reads and sets an implementing object's media type string.
 */
package com.eviware.soapui.impl.support.http;

public interface MediaType {
    String getMediaType();

    void setMediaType(String mediaType);
}

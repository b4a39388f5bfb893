/*
 * Immutable pair of an HTTP method name and a URL, as ModelBuilder records and later reads them.
 */
package com.eviware.soapui.impl.rest.discovery;

public class DiscoveredRequest {
    private final String method;
    private final String url;

    public DiscoveredRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}

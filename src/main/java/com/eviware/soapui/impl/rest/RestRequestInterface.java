/*
 * Defines the HTTP methods a REST request can use, and its getter.
 */
package com.eviware.soapui.impl.rest;

public interface RestRequestInterface {
	enum HttpMethod {
		GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS, TRACE
	}

	HttpMethod getMethod();
}

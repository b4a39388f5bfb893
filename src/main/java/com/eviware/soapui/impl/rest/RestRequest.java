/*
 * Wraps a request config together with the method config it sits in. RestResource creates it and
 * rebinds both configs when its subtree moves.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

// A request of a resource; its HTTP method is the one of the method config holding it.
public class RestRequest extends AbstractWsdlModelItem<RestRequestConfig> implements RestRequestInterface {
	private RestMethodConfig methodConfig;

	public RestRequest(RestResource resource, RestMethodConfig methodConfig, RestRequestConfig config) {
		super(config, resource, "/rest_request.png");
		this.methodConfig = methodConfig;
	}

	public RestResource getResource() {
		// The parent is the resource passed to the constructor.
		return (RestResource) getParent();
	}

	public RestMethodConfig getMethodConfig() {
		return methodConfig;
	}

	@Override
	public HttpMethod getMethod() {
		// Null when the method config has no method. A name that is not an HttpMethod constant,
		// such as lowercase "get", makes valueOf throw IllegalArgumentException.
		return methodConfig.getMethod() == null ? null : HttpMethod.valueOf(methodConfig.getMethod());
	}

	void resetConfig(RestMethodConfig methodConfig, RestRequestConfig config) {
		this.methodConfig = methodConfig;
		setConfig(config);
	}
}

/*
 * Model item for a REST resource that mirrors its config: child resources and the requests of its
 * method configs are wrapped in parallel lists. Methods that change the tree update both the
 * wrapper lists and the config. Several of them rely on both keeping the same order: child
 * resources by index, and requests method by method. Copies get fresh ids from renewIds, and moves
 * rebind the moved subtree through resetConfig.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RestResource extends AbstractWsdlModelItem<RestResourceConfig> {
	private final RestService service;
	/**
	 * Same order as the config's resource list; indexes into one are used on the other.
	 */
	private final List<RestResource> childResources = new ArrayList<>();
	/**
	 * Ordered by method config, then by request within each method, as in the config.
	 */
	private final List<RestRequest> requests = new ArrayList<>();

	public RestResource(RestService service, RestResource parentResource, RestResourceConfig config) {
		// A top-level resource has the service as parent and a nested one its parent resource;
		// getParentResource depends on this.
		super(config, parentResource == null ? service : parentResource, "/rest_resource.png");
		this.service = service;
		// Children are built recursively, so the whole subtree is wrapped at construction.
		for (RestResourceConfig child : config.getResourceList()) {
			childResources.add(new RestResource(service, this, child));
		}
		for (RestMethodConfig method : config.getMethodList()) {
			for (RestRequestConfig request : method.getRequestList()) {
				requests.add(new RestRequest(this, method, request));
			}
		}
	}

	public RestService getService() {
		return service;
	}

	/**
	 * The same service as getService returns.
	 */
	public RestService getInterface() {
		return service;
	}

	// null for a top-level resource
	public RestResource getParentResource() {
		return getParent() instanceof RestResource parent ? parent : null;
	}

	public String getPath() {
		return getConfig().getPath();
	}

	public void setPath(String path) {
		getConfig().setPath(path);
	}

	// the paths of the parent resources and this one, joined
	public String getFullPath() {
		// A null path counts as empty.
		String path = getPath() == null ? "" : getPath();
		RestResource parent = getParentResource();
		if (parent == null) {
			return path;
		}
		String parentPath = parent.getFullPath();
		if (parentPath.endsWith("/")) {
			parentPath = parentPath.substring(0, parentPath.length() - 1);
		}
		// Example: parent "/pets/" and path "{id}" give "/pets/{id}"; path "/toys" gives
		// "/pets/toys"; an empty path gives "/pets".
		return path.isEmpty() ? parentPath : parentPath + (path.startsWith("/") ? "" : "/") + path;
	}

	public List<RestResource> getChildResourceList() {
		return Collections.unmodifiableList(childResources);
	}

	public RestResource addNewChildResource(String name, String path) {
		RestResourceConfig resourceConfig = getConfig().addNewResource();
		resourceConfig.setName(name);
		resourceConfig.setPath(path);
		RestResource resource = new RestResource(service, this, resourceConfig);
		childResources.add(resource);
		return resource;
	}

	// offset is relative to index
	public void moveChildResource(int index, int offset) {
		if (offset == 0) {
			return;
		}
		RestResource resource = childResources.remove(index);
		// Example: children A, B, C with index 0 and offset 2 become B, C, A; the config below is
		// moved the same way.
		childResources.add(index + offset, resource);
		// The copy is taken before removeResource, so the moved content survives the removal.
		RestResourceConfig copy = (RestResourceConfig) resource.getConfig().copy();
		getConfig().removeResource(index);
		RestResourceConfig moved = getConfig().insertNewResource(index + offset);
		moved.set(copy);
		// The existing wrappers are kept and rebound to the new config, so references to them stay
		// valid.
		resource.resetConfig(moved);
	}

	// a copy of the source config, with fresh ids, at index
	public RestResource insertChildResourceCopy(int index, RestResourceConfig source) {
		RestResourceConfig config = getConfig().insertNewResource(index);
		config.set(source);
		// Fresh ids keep the copy from sharing ids with its source.
		renewIds(config);
		RestResource resource = new RestResource(service, this, config);
		childResources.add(index, resource);
		return resource;
	}

	public void deleteChildResource(RestResource resource) {
		// A resource not in the list gives index -1, and remove then throws
		// IndexOutOfBoundsException.
		int index = childResources.indexOf(resource);
		childResources.remove(index);
		getConfig().removeResource(index);
	}

	/**
	 * Renews the ids of the resource, its methods and their requests, then recurses into every
	 * child resource.
	 */
	static void renewIds(RestResourceConfig config) {
		config.setId(UUID.randomUUID().toString());
		for (RestMethodConfig method : config.getMethodList()) {
			method.setId(UUID.randomUUID().toString());
			for (RestRequestConfig request : method.getRequestList()) {
				request.setId(UUID.randomUUID().toString());
			}
		}
		for (RestResourceConfig child : config.getResourceList()) {
			renewIds(child);
		}
	}

	// a copy of the source method, with its requests, after the other methods
	public RestMethodConfig addMethodCopy(RestMethodConfig source) {
		RestMethodConfig method = getConfig().addNewMethod();
		method.set(source);
		method.setId(UUID.randomUUID().toString());
		// The new requests are appended to requests, which keeps the config order because the
		// method goes after all others.
		for (RestRequestConfig request : method.getRequestList()) {
			request.setId(UUID.randomUUID().toString());
			requests.add(new RestRequest(this, method, request));
		}
		return method;
	}

	// removes the method config and its requests
	public void deleteMethod(RestMethodConfig method) {
		// Wrappers are matched by identity of their method config and removed before the config
		// entry goes.
		requests.removeIf(request -> request.getMethodConfig() == method);
		RestMethodConfig[] methods = getConfig().getMethodArray();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i] == method) {
				getConfig().removeMethod(i);
			}
		}
	}

	public List<RestRequest> getRequestList() {
		return Collections.unmodifiableList(requests);
	}

	// adds the request to the method config of that HTTP method, made when missing
	public RestRequest addNewRequest(RestRequestInterface.HttpMethod method, String name) {
		RestMethodConfig methodConfig = null;
		// There is no break, so if several method configs share the method, the last one is used.
		for (RestMethodConfig candidate : getConfig().getMethodList()) {
			if (method.name().equals(candidate.getMethod())) {
				methodConfig = candidate;
			}
		}
		if (methodConfig == null) {
			methodConfig = getConfig().addNewMethod();
			methodConfig.setName(method.name());
			methodConfig.setMethod(method.name());
		}
		RestRequestConfig requestConfig = methodConfig.addNewRequest();
		requestConfig.setName(name);
		RestRequest request = new RestRequest(this, methodConfig, requestConfig);
		// position counts the requests of every method config up to and including the chosen one,
		// which already holds the new request, so position - 1 is its place in the flattened
		// order. Example: GET holds 2 requests and POST 1; adding a GET request gives GET 3,
		// position 3, index 2, just before POST's request.
		int position = 0;
		for (RestMethodConfig candidate : getConfig().getMethodList()) {
			position += candidate.sizeOfRequestArray();
			if (candidate == methodConfig) {
				break;
			}
		}
		requests.add(position - 1, request);
		return request;
	}

	// binds this subtree to a copy of its config at a new place
	void resetConfig(RestResourceConfig config) {
		setConfig(config);
		// Child i is rebound to resource config i, relying on the shared order.
		for (int i = 0; i < childResources.size(); i++) {
			childResources.get(i).resetConfig(config.getResourceArray(i));
		}
		int index = 0;
		for (RestMethodConfig method : config.getMethodList()) {
			for (RestRequestConfig request : method.getRequestList()) {
				// Walks the configs in the same method-then-request order that the requests list
				// keeps.
				requests.get(index++).resetConfig(method, request);
			}
		}
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		// Child resources first, then requests, in a new list on each call.
		List<ModelItem> children = new ArrayList<>(childResources);
		children.addAll(requests);
		return children;
	}
}

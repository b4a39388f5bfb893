/*
 * Wraps an InterfaceConfig as a REST service and keeps a list of RestResource wrappers in step
 * with the config's resource entries, index for index. The constructor wraps every stored resource
 * config. addNewResource, moveResource, insertResourceCopy and deleteResource each change the list
 * and the config at the same position, so both orders stay equal. Endpoints and the definition are
 * read and written straight on the config. getActiveEndpoint lets the project's active environment
 * override the first endpoint.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentSpecControllerImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A REST interface: its top-level resources are its operations.
public class RestService extends AbstractWsdlModelItem<InterfaceConfig> implements Interface {
	public static final String TYPE = "rest";

	/**
	 * Wrappers for the config's resource entries; the wrapper at index i belongs to the config
	 * entry at i, which moveResource and deleteResource rely on.
	 */
	private final List<RestResource> resources = new ArrayList<>();

	public RestService(WsdlProject project, InterfaceConfig config) {
		super(config, project, "/rest_service.png");
		// Marks the config as a REST interface, whether it was loaded or created new.
		config.setType(TYPE);
		for (RestResourceConfig resourceConfig : config.getResourceList()) {
			resources.add(new RestResource(this, null, resourceConfig));
		}
	}

	public WsdlProject getProject() {
		return (WsdlProject) getParent();
	}

	public String getDefinition() {
		return getConfig().getDefinition();
	}

	public void setDefinition(String definition) {
		getConfig().setDefinition(definition);
	}

	public String[] getEndpoints() {
		return getConfig().getEndpointArray();
	}

	// the active environment's endpoint for this service when it has one, else the first endpoint (null without)
	public String getActiveEndpoint() {
		WsdlProject project = getProject();
		// A Pro project keeps its active environment in its environment-spec controller; any other
		// project answers directly.
		Environment environment = project instanceof WsdlProjectPro pro
				? ((EnvironmentSpecControllerImpl) pro.getEnvironmentSpecController()).getActiveEnvironment()
				: project.getActiveEnvironment();
		// Only an EnvironmentImpl can hold a per-service entry, looked up by this service's id;
		// any other environment leaves service null, so the plain endpoints apply.
		ServiceImpl service = environment instanceof EnvironmentImpl impl ? impl.getService(getId()) : null;
		// A service entry whose endpoint text is empty falls through, so an environment with a
		// blank endpoint still yields the first configured endpoint.
		if (service != null && StringUtils.hasContent(service.getEndpoint().getConfig().getStringValue())) {
			return service.getEndpoint().getConfig().getStringValue();
		}
		String[] endpoints = getEndpoints();
		return endpoints.length > 0 ? endpoints[0] : null;
	}

	public void addEndpoint(String endpoint) {
		getConfig().addEndpoint(endpoint);
	}

	/**
	 * A read-only live view: callers change resources through this class, which keeps the config
	 * in step.
	 */
	public List<RestResource> getOperationList() {
		return Collections.unmodifiableList(resources);
	}

	public RestResource addNewResource(String name, String path) {
		RestResourceConfig resourceConfig = getConfig().addNewResource();
		resourceConfig.setName(name);
		resourceConfig.setPath(path);
		RestResource resource = new RestResource(this, null, resourceConfig);
		resources.add(resource);
		return resource;
	}

	// offset is relative to index
	public void moveResource(int index, int offset) {
		if (offset == 0) {
			return;
		}
		// The list changes first, and the target index counts after removal; e.g. index 0, offset
		// 2 over [A,B,C] removes A, leaving [B,C], and reinserts it at 2, giving [B,C,A].
		RestResource resource = resources.remove(index);
		resources.add(index + offset, resource);
		// The config is copied before its entry is removed; the copy fills a fresh entry at the
		// new index, and resetConfig points the wrapper at that entry.
		RestResourceConfig copy = (RestResourceConfig) resource.getConfig().copy();
		getConfig().removeResource(index);
		RestResourceConfig moved = getConfig().insertNewResource(index + offset);
		moved.set(copy);
		resource.resetConfig(moved);
	}

	// a copy of the source config, with fresh ids, at index
	public RestResource insertResourceCopy(int index, RestResourceConfig source) {
		// The config entry goes in at the same index the wrapper gets below, so both orders stay
		// equal.
		RestResourceConfig config = getConfig().insertNewResource(index);
		config.set(source);
		// The copied ids are replaced, so the new resource does not share ids with source.
		RestResource.renewIds(config);
		RestResource resource = new RestResource(this, null, config);
		resources.add(index, resource);
		return resource;
	}

	public void deleteResource(RestResource resource) {
		// The resource must belong to this service: otherwise indexOf gives -1, and remove throws
		// IndexOutOfBoundsException before the config is touched.
		int index = resources.indexOf(resource);
		resources.remove(index);
		getConfig().removeResource(index);
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return getOperationList();
	}
}

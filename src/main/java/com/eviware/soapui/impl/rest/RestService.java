package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A REST interface: its top-level resources are its operations.
public class RestService extends AbstractWsdlModelItem<InterfaceConfig> implements Interface {
	public static final String TYPE = "rest";

	private final List<RestResource> resources = new ArrayList<>();

	public RestService(WsdlProject project, InterfaceConfig config) {
		super(config, project, "/rest_service.png");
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

	public void addEndpoint(String endpoint) {
		getConfig().addEndpoint(endpoint);
	}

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
		RestResource resource = resources.remove(index);
		resources.add(index + offset, resource);
		RestResourceConfig copy = (RestResourceConfig) resource.getConfig().copy();
		getConfig().removeResource(index);
		RestResourceConfig moved = getConfig().insertNewResource(index + offset);
		moved.set(copy);
		resource.resetConfig(moved);
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return getOperationList();
	}
}

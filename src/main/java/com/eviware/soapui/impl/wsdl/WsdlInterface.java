/*
 * Builds one operation wrapper for each operation element when it is created. New operations go
 * into the config and the wrapper list together, so the two stay in step, and the list is exposed
 * read-only as the interface's children.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A WSDL (or other non-REST) interface of a project; its type is the config's "type".
public class WsdlInterface extends AbstractWsdlModelItem<InterfaceConfig> implements Interface {
	public static final String TYPE = "wsdl";

	private final List<WsdlOperation> operations = new ArrayList<>();

	public WsdlInterface(WsdlProject project, InterfaceConfig config) {
		super(config, project, "/interface.png");
		// Keeps a type that is already stored, so an interface of another type loaded through this
		// class is not relabelled; only a missing type becomes "wsdl".
		if (config.getType() == null) {
			config.setType(TYPE);
		}
		for (OperationConfig operationConfig : config.getOperationList()) {
			operations.add(new WsdlOperation(this, operationConfig));
		}
	}

	public WsdlProject getProject() {
		return (WsdlProject) getParent();
	}

	public String getType() {
		return getConfig().getType();
	}

	public String[] getEndpoints() {
		return getConfig().getEndpointArray();
	}

	public List<WsdlOperation> getOperationList() {
		return Collections.unmodifiableList(operations);
	}

	public WsdlOperation addNewOperation(String name, String action) {
		OperationConfig operationConfig = getConfig().addNewOperation();
		operationConfig.setName(name);
		// A null action leaves the action unset in the new operation element.
		if (action != null) {
			operationConfig.setAction(action);
		}
		WsdlOperation operation = new WsdlOperation(this, operationConfig);
		operations.add(operation);
		return operation;
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return getOperationList();
	}
}

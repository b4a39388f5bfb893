package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.SubmitContext;

// The context of one submit made outside a run, e.g. by a test step on its own.
public class WsdlSubmitContext implements SubmitContext {
	private final ModelItem modelItem;

	public WsdlSubmitContext(ModelItem modelItem) {
		this.modelItem = modelItem;
	}

	public ModelItem getModelItem() {
		return modelItem;
	}
}

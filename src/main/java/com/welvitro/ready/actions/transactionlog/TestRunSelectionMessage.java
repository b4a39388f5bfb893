package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

// Posted when a stored run is chosen for the log of the given model item.
public class TestRunSelectionMessage {
    private final TestRun target;
    private final ModelItem modelItem;

    public TestRunSelectionMessage(TestRun target, ModelItem modelItem) {
        this.target = target;
        this.modelItem = modelItem;
    }

    public boolean isAdressedTo(ModelItem item) {
        return modelItem == item;
    }

    public TestRun getTarget() {
        return target;
    }
}

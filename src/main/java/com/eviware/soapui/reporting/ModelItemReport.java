package com.eviware.soapui.reporting;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

// Report generation only runs behind the licence check.
public class ModelItemReport {
    private ModelItem modelItem;

    public ModelItemReport(ModelItem modelItem) {
        this.modelItem = modelItem;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    // Called before the report is generated; subclasses fill their data here.
    public void onGenerate(StringToObjectMap parameters) {
    }

    public void release() {
        modelItem = null;
    }
}

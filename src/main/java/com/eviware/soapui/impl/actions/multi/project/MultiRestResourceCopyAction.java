package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.model.ModelItem;

public class MultiRestResourceCopyAction {
    public void perform(ModelItem[] sources, ModelItem target) {
        throw new UnsupportedOperationException("pending");
    }
}

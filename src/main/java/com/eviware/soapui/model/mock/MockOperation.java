/*
 * Mock model item for one operation, with the mock responses it can return.
 */
package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

import java.util.List;

public interface MockOperation extends ModelItem {
    Operation getOperation();

    List<? extends MockResponse> getMockResponses();
}

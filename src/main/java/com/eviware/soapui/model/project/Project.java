/*
 * Project model item exposing its interfaces, test suites, mock services and load tests; mock
 * services come as a Collection, so no index order is promised.
 */
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.Collection;
import java.util.List;

public interface Project extends ModelItem {
    List<? extends Interface> getInterfaceList();

    List<? extends TestSuite> getTestSuiteList();

    Collection<? extends MockService> getMockServiceList();

    List<LoadTestModelItem> getLoadUITestList();
}

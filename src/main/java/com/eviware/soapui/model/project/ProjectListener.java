/*
 * Callbacks for changes in a project: interfaces added, removed or updated, test suites added or
 * removed, environments added, removed at an index or renamed with old and new name, and load
 * tests added or removed.
 */
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.testsuite.TestSuite;

public interface ProjectListener {
    void interfaceAdded(Interface iface);

    void interfaceRemoved(Interface iface);

    void interfaceUpdated(Interface iface);

    void testSuiteAdded(TestSuite testSuite);

    void testSuiteRemoved(TestSuite testSuite);

    void environmentAdded(Environment environment);

    void environmentRemoved(Environment environment, int index);

    void environmentRenamed(Environment environment, String oldName, String newName);

    void loadUITestAdded(LoadTestModelItem item);

    void loadUITestRemoved(LoadTestModelItem item);
}

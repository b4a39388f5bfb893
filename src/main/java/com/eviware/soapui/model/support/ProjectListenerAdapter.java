/*
 * Empty implementation of every project callback, so a listener subclass overrides only the events
 * it cares about and inherits no-ops for interfaces, test suites, environments and load tests.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.TestSuite;

public class ProjectListenerAdapter implements ProjectListener {
    @Override
    public void interfaceAdded(Interface iface) {
    }

    @Override
    public void interfaceRemoved(Interface iface) {
    }

    @Override
    public void interfaceUpdated(Interface iface) {
    }

    @Override
    public void testSuiteAdded(TestSuite testSuite) {
    }

    @Override
    public void testSuiteRemoved(TestSuite testSuite) {
    }

    @Override
    public void environmentAdded(Environment environment) {
    }

    @Override
    public void environmentRemoved(Environment environment, int index) {
    }

    /**
     * Receives both the old and the new name, so a subclass need not keep its own copy to see what
     * changed.
     */
    @Override
    public void environmentRenamed(Environment environment, String oldName, String newName) {
    }

    @Override
    public void loadUITestAdded(LoadTestModelItem item) {
    }

    @Override
    public void loadUITestRemoved(LoadTestModelItem item) {
    }
}

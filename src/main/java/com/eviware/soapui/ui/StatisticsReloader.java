/*
 * Watches a project and its test suites, security tests and interfaces, and calls `reload` on the
 * given `Reloadable` after any structural change that can alter the statistics. The constructor
 * registers itself on every current test suite, security test and interface, and finally on the
 * project. Add and remove callbacks keep the tracked lists in step with those registrations.
 * `release` walks the same lists to unregister everything, so each listener added must also be
 * recorded in its list.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class StatisticsReloader extends ProjectListenerAdapter implements TestSuiteListener, SecurityTestListener, PropertyChangeListener {
    /**
     * These lists record exactly where this object is registered, so `release` can detach from
     * each of them.
     */
    private List<TestSuite> testSuites;
    private List<SecurityTest> securityTests;
    private List<Interface> interfaces;

    private WsdlProject project;
    private Reloadable reloadable;

    public StatisticsReloader(WsdlProject project, Reloadable reloadable) {
        this.project = project;
        this.reloadable = reloadable;

        // Security tests are gathered from every test case of every suite, then registered in a
        // separate loop after all suites are walked.
        testSuites = new ArrayList<TestSuite>(project.getTestSuiteList().size());
        securityTests = new ArrayList<SecurityTest>();
        for (TestSuite ts : project.getTestSuiteList()) {
            testSuites.add(ts);
            ts.addTestSuiteListener(this);
            for (TestCase tc : ts.getTestCaseList()) {
                securityTests.addAll(tc.getSecurityTestList());
            }
        }

        for (SecurityTest st : securityTests) {
            st.addSecurityTestListener(this);
        }

        interfaces = new ArrayList<Interface>();
        for (Interface iface : project.getInterfaceList()) {
            iface.addPropertyChangeListener(this);
            interfaces.add(iface);
        }

        // The project listener is added last, after every child registration is in place.
        project.addProjectListener(this);
    }

    /**
     * New interfaces get a name listener and are tracked, so later renames also trigger a reload.
     */
    @Override
    public void interfaceAdded(Interface iface) {
        iface.addPropertyChangeListener(this);
        interfaces.add(iface);
        reloadable.reload();
    }

    /**
     * The interface is unregistered before the reload, so a removed interface no longer sends name
     * changes.
     */
    @Override
    public void interfaceRemoved(Interface iface) {
        iface.removePropertyChangeListener(this);
        interfaces.remove(iface);
        reloadable.reload();
    }

    @Override
    public void interfaceUpdated(Interface iface) {
        reloadable.reload();
    }

    @Override
    public void testSuiteAdded(TestSuite testSuite) {
        testSuites.add(testSuite);
        testSuite.addTestSuiteListener(this);
        reloadable.reload();
    }

    @Override
    public void testSuiteRemoved(TestSuite testSuite) {
        testSuite.removeTestSuiteListener(this);
        testSuites.remove(testSuite);
        reloadable.reload();
    }

    @Override
    public void testStepAdded(TestStep testStep, int index) {
        reloadable.reload();
    }

    @Override
    public void testCaseAdded(TestCase testCase) {
        reloadable.reload();
    }

    @Override
    public void testCaseRemoved(TestCase testCase) {
        reloadable.reload();
    }

    /**
     * Reordering changes none of the counts, so moves do not trigger a reload; `testStepMoved` is
     * left empty for the same reason.
     */
    @Override
    public void testCaseMoved(TestCase testCase, int index, int offset) {
    }

    @Override
    public void loadTestAdded(LoadTest loadTest) {
        reloadable.reload();
    }

    @Override
    public void loadTestRemoved(LoadTest loadTest) {
        reloadable.reload();
    }

    @Override
    public void loadUITestAdded(LoadTestModelItem loadTestModelItem) {
        reloadable.reload();
    }

    @Override
    public void loadUITestRemoved(LoadTestModelItem loadTestModelItem) {
        reloadable.reload();
    }

    @Override
    public void testStepRemoved(TestStep testStep, int index) {
        reloadable.reload();
    }

    @Override
    public void testStepMoved(TestStep testStep, int index, int offset) {
    }

    /**
     * Tracked like the others so `release` detaches from it later.
     */
    @Override
    public void securityTestAdded(SecurityTest securityTest) {
        securityTests.add(securityTest);
        securityTest.addSecurityTestListener(this);
        reloadable.reload();
    }

    @Override
    public void securityTestRemoved(SecurityTest securityTest) {
        securityTest.removeSecurityTestListener(this);
        securityTests.remove(securityTest);
        reloadable.reload();
    }

    /**
     * `reloadable` is cleared first. Each list and the project are nulled once detached, so a
     * second call to `release` does nothing.
     */
    public void release() {
        reloadable = null;

        if (project != null) {
            project.removeProjectListener(this);
            project = null;
        }

        if (testSuites != null) {
            for (TestSuite testSuite : testSuites) {
                testSuite.removeTestSuiteListener(this);
            }

            testSuites = null;
        }

        if (securityTests != null) {
            for (SecurityTest securityTest : securityTests) {
                securityTest.removeSecurityTestListener(this);
            }

            securityTests = null;
        }

        if (interfaces != null) {
            for (Interface iface : interfaces) {
                iface.removePropertyChangeListener(this);
            }

            interfaces = null;
        }
    }

    @Override
    public void securityScanAdded(SecurityScan securityScan) {
        reloadable.reload();
    }

    @Override
    public void securityScanRemoved(SecurityScan securityScan) {
        reloadable.reload();
    }

    /**
     * Only name changes matter here, because an interface name is the only interface property the
     * statistics table shows.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals(ModelItem.NAME_PROPERTY)) {
            reloadable.reload();
        }
    }
}

/*
 * Computes one `ApiTestCount` per interface of the project by walking every test case in every
 * test suite. A test case belongs to an interface when one of its `Assertable` steps reports that
 * same interface instance. Functional and load counts use this rule; security counts check each
 * scan's interface instead. `release` clears the project, so no count may be requested after it.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTest;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

public class ApiTestCounter implements Releasable {
    private Project project;

    public ApiTestCounter(Project project) {
        this.project = project;
    }

    /**
     * Produces entries in the project's interface-list order, one per interface even when all its
     * counts are zero. A project without interfaces gives an empty list.
     */
    public List<ApiTestCount> calculateApiTestCounts() {
        List<ApiTestCount> counts = new ArrayList<ApiTestCount>();
        for (Interface iface : project.getInterfaceList()) {
            counts.add(createApiTestCount(iface, iface.getIcon()));
        }
        return counts;
    }

    private ApiTestCount createApiTestCount(Interface iface, ImageIcon apiIcon) {
        return new ApiTestCount(iface.getName(), apiIcon, countFunctionalTests(iface),
                countLoadTests(iface), countSecurityTests(iface), countMockServiceUsages(iface));
    }

    /**
     * Adds one for each time the interface appears in a mock service's used-interface list,
     * compared by identity. A mock service that lists it twice adds two. The result is stored as
     * the row's fourth count.
     */
    private int countMockServiceUsages(Interface iface) {
        int count = 0;
        List<MockService> mockList = Lists.newArrayList();
        mockList.addAll(project.getMockServiceList());
        for (MockService ms : mockList) {
            for (Interface i : ms.getUsedInterfaces()) {
                if (iface == i) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Counts distinct names, not objects. Two using test cases that each hold a load test named
     * "LoadTest 1" give a count of 1. For each test case that uses the interface, it collects its
     * own load tests and the project-level load tests whose source id equals the test case id or
     * any of its step ids.
     */
    private int countLoadTests(Interface iface) {
        Set<String> testNames = new HashSet<>();
        // Fetched once and rescanned for each source id instead of being reread from the project
        // inside the loop.
        List<LoadTestModelItem> allLutsInProject = project.getLoadUITestList();
        for (TestCase tc : getAllTestCases()) {
            if (usesInterface(iface, tc)) {
                for (LoadTest lt : tc.getLoadTestList()) {
                    testNames.add(lt.getName());
                }
                collectLoadUiTestNames(allLutsInProject, tc.getId(), testNames);
                for (TestStep ts : tc.getTestStepList()) {
                    collectLoadUiTestNames(allLutsInProject, ts.getId(), testNames);
                }
            }
        }
        return testNames.size();
    }

    /**
     * Adds the name of every project-level load test whose recorded source id equals the given
     * test case or step id.
     */
    private void collectLoadUiTestNames(List<LoadTestModelItem> allLutsInProject, String sourceId, Set<String> testNames) {
        for (LoadTestModelItem loadUiTest : allLutsInProject) {
            if (sourceId.equals(loadUiTest.getSoapUiObjectSourceId())) {
                testNames.add(loadUiTest.getName());
            }
        }
    }

    /**
     * Unlike the other counts, this checks every test case whether or not it uses the interface.
     * `break` makes each security test count at most once, even when several of its scans target
     * the interface.
     */
    private int countSecurityTests(Interface iface) {
        int count = 0;
        for (TestCase tc : getAllTestCases()) {
            for (SecurityTest st : tc.getSecurityTestList()) {
                for (SecurityScan scan : st.getChildren()) {
                    if (scan.getInterface() == iface) {
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Counts test cases, not steps: a test case with five matching steps adds one.
     */
    private int countFunctionalTests(Interface iface) {
        int count = 0;
        for (TestCase tc : getAllTestCases()) {
            if (usesInterface(iface, tc)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Comparison is by instance identity, so an equal but distinct interface object does not
     * match. Steps that are not `Assertable` are skipped, and the first match ends the scan.
     */
    private boolean usesInterface(Interface iface, TestCase tc) {
        for (TestStep ts : tc.getTestStepList()) {
            if (ts instanceof Assertable) {
                if (((Assertable) ts).getInterface() == iface) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flattens the suites into one list on every call, so each count method walks the current
     * model.
     */
    private List<TestCase> getAllTestCases() {
        List<TestCase> allTestCases = new ArrayList<TestCase>();
        for (TestSuite ts : project.getTestSuiteList()) {
            allTestCases.addAll(ts.getTestCaseList());
        }
        return allTestCases;
    }

    /**
     * Only drops the project reference; this counter registers no listeners.
     */
    @Override
    public void release() {
        project = null;
    }
}

/*
 * Adds a load test to the project for each enabled test case of the suite that has none yet, then
 * shows the last one added.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class GenerateLoadUITestsTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "GenerateLoadUITestsTestSuiteAction";

    public GenerateLoadUITestsTestSuiteAction() {
        super("Generate Load Tests", "Generates one load test per enabled test case");
    }

    // test cases that already have a load test get no second one
    @Override
    public void perform(WsdlTestSuite target, Object param) {
        WsdlProject project = target.getProject();
        // Holds only the most recently created load test; it stays null when none is created.
        LoadUITestPro last = null;
        for (WsdlTestCase testCase : target.getTestCaseList()) {
            // A load test belongs to a test case when its source id equals the test case's id; the
            // project's list is read again for each test case.
            if (!testCase.isDisabled() && project.getLoadUITestList().stream()
                    .map(LoadTestModelItem::getSoapUiObjectSourceId).noneMatch(testCase.getId()::equals)) {
                // Named after the test case, so a test case named Login gets a load test named
                // Login Load Test.
                last = project.addNewLoadUITest(testCase.getName() + " Load Test", testCase.getId());
            }
        }
        // Also reached when the suite has no enabled test cases at all.
        if (last == null) {
            UISupport.showInfoMessage("Every enabled test case of [" + target.getName() + "] already has a load test.",
                    getName());
        } else {
            UISupport.selectAndShow(last);
        }
    }
}

/*
 * Prompts for a name, adds a test case with that name to the suite and selects it.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddNewTestCaseAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "AddNewTestCaseAction";

    public AddNewTestCaseAction() {
        super("New TestCase", "Adds a new test case to the test suite");
    }

    @Override
    public void perform(WsdlTestSuite target, Object param) {
        // The suggested name comes from ModelItemNamer, built from the prefix TestCase and the
        // suite's existing test cases.
        String name = UISupport.prompt("Name of the new test case", getName(),
                ModelItemNamer.createName("TestCase", target.getTestCaseList()));
        // A cancelled prompt gives null and adds nothing.
        if (name != null) {
            UISupport.selectAndShow(target.addNewTestCase(name));
        }
    }
}

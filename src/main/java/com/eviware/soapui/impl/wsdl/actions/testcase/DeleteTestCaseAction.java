/*
 * Deletes a test case from its suite once the user confirms.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class DeleteTestCaseAction extends AbstractSoapUIAction<WsdlTestCase> {
    public static final String SOAPUI_ACTION_ID = "DeleteTestCaseAction";

    public DeleteTestCaseAction() {
        super("Delete", "Deletes the test case");
    }

    @Override
    public void perform(WsdlTestCase target, Object param) {
        if (UISupport.confirm("Delete test case [" + target.getName() + "]?", "Delete TestCase")) {
            // Order: it leaves its suite, is then reported through SoapUI.removed, and only then
            // released; declining the prompt changes nothing.
            target.getTestSuite().removeTestCase(target);
            SoapUI.removed(target);
            target.release();
        }
    }
}

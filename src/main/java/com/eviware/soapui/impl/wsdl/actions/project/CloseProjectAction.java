package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

// Closes the project's tabs, releases its test cases and marks it closed; it opens again from its file.
public class CloseProjectAction extends AbstractSoapUIAction<WsdlProject> {

    public CloseProjectAction() {
        super("Close Project", "Closes this project");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        SoapUI.getDesktop().closeTabs(target);
        target.getTestSuiteList().forEach(testSuite -> testSuite.getTestCaseList().forEach(WsdlTestCase::release));
        target.setOpen(false);
    }
}

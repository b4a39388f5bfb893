/*
 * Prompts for a test suite name, proposing one made by ModelItemNamer from the existing suites,
 * and adds and shows the new suite unless the prompt is cancelled.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddNewTestSuiteAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String SOAPUI_ACTION_ID = "AddNewTestSuiteAction";

    public AddNewTestSuiteAction() {
        super("New TestSuite", "Adds a new test suite to the project");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        String name = UISupport.prompt("Name of the new test suite", getName(),
                ModelItemNamer.createName("TestSuite", target.getTestSuiteList()));
        // Null means cancelled; this action does not check the name for blanks or duplicates.
        if (name != null) {
            UISupport.selectAndShow(target.addNewTestSuite(name));
        }
    }
}

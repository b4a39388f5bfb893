/*
 * Renames a test suite to the trimmed name the user enters.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class RenameTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "RenameTestSuiteAction";

    public RenameTestSuiteAction() {
        super("Rename", "Renames the test suite");
    }

    @Override
    public void perform(WsdlTestSuite target, Object param) {
        String name = UISupport.prompt("Specify the new name of the test suite", "Rename TestSuite", target.getName());
        // Nothing changes for a name rejected by hasContent or one equal to the current name after
        // trimming, e.g. " Suite 1 " for a suite already named Suite 1.
        if (StringUtils.hasContent(name) && !name.trim().equals(target.getName())) {
            target.setName(name.trim());
        }
    }
}

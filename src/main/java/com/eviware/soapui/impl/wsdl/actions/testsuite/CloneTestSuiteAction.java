/*
 * Clones a test suite within its project under a name the user enters, then selects the clone.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class CloneTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String SOAPUI_ACTION_ID = "CloneTestSuiteAction";

    public CloneTestSuiteAction() {
        super("Clone TestSuite", "Clones the test suite");
    }

    @Override
    public void perform(WsdlTestSuite target, Object param) {
        String name = UISupport.prompt("Specify the name of the cloned test suite", "Clone TestSuite",
                "Copy of " + target.getName());
        // Only a name accepted by hasContent is used, and it is trimmed first; the suggested name
        // is Copy of followed by the suite's name.
        if (StringUtils.hasContent(name)) {
            UISupport.selectAndShow(target.getProject().cloneTestSuite(target, name.trim()));
        }
    }
}

/*
 * Creates a security test in a test case under a name the user confirms. The suggested name is
 * "SecurityTest", or "SecurityTest 2", "SecurityTest 3" and so on when the case's existing
 * security tests already use it. Cancelling the prompt creates nothing.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddSecurityTestAction extends AbstractSoapUIAction<WsdlTestCase> {
    public static final String SOAPUI_ACTION_ID = "AddSecurityTestAction";

    public AddSecurityTestAction() {
        super("New SecurityTest", "Adds a security test of this test case");
    }

    @Override
    public void perform(WsdlTestCase target, Object param) {
        String name = UISupport.prompt("Name of the new security test", getName(),
                ModelItemNamer.createName("SecurityTest", target.getSecurityTestList()));
        if (name != null) {
            UISupport.refreshAndShow(target.addNewSecurityTest(name));
        }
    }
}

/*
 * Deletes a security test once the user answers yes: it is taken out of its test case, announced
 * as removed and then released, in that order. Answering no changes nothing.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class DeleteSecurityTestAction extends AbstractSoapUIAction<SecurityTest> {
    public DeleteSecurityTestAction() {
        super("Delete", "Deletes the security test");
    }

    @Override
    public void perform(SecurityTest target, Object param) {
        if (UISupport.confirm("Delete security test [" + target.getName() + "]?", "Delete SecurityTest")) {
            target.getTestCase().removeSecurityTest(target);
            SoapUI.removed(target);
            target.release();
        }
    }
}

/*
 * Selects and shows a security test, then starts its run with a fresh, empty property map and the
 * same arguments the desktop panel's Run button passes.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringToObjectMap;

public class RunSecurityTestAction extends AbstractSoapUIAction<SecurityTest> {
    public RunSecurityTestAction() {
        super("Run", "Runs this security test");
    }

    @Override
    public void perform(SecurityTest target, Object param) {
        UISupport.selectAndShow(target);
        target.run(new StringToObjectMap(), true);
    }
}

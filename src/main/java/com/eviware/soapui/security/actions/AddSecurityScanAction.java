/*
 * Adds a scan to a security test by asking the user first for one of its test case's steps and
 * then for a scan type, then creates the scan and shows it in the navigator. Cancelling either
 * prompt ends the action with nothing changed.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.engine.SecurityScanEngine;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.List;

public class AddSecurityScanAction extends AbstractSoapUIAction<SecurityTest> {
    public static final String SOAPUI_ACTION_ID = "AddSecurityScanAction";

    public AddSecurityScanAction() {
        super("Add SecurityScan", "Adds a scan of one step to this security test");
    }

    @Override
    public void perform(SecurityTest target, Object param) {
        List<WsdlTestStep> steps = target.getTestCase().getTestStepList();
        if (steps.isEmpty()) {
            UISupport.showErrorMessage("The test case has no steps to scan");
            return;
        }
        List<String> names = steps.stream().map(WsdlTestStep::getName).toList();
        Object step = UISupport.prompt("Step to scan", getName(), names.toArray());
        // The type prompt is skipped when the step prompt was cancelled, so a null type covers
        // both cancels.
        Object type = step == null ? null : UISupport.prompt("Type of scan", getName(), SecurityScanEngine.SCAN_TYPES);
        if (type != null) {
            // The chosen name is mapped back to a step by its position in names, which follows the
            // step list; with two steps of the same name, the first one is used.
            UISupport.refreshAndShow(target.addSecurityScan(steps.get(names.indexOf(step)), type.toString()));
        }
    }
}

/*
 * Menu action that builds a report for a load test: perform wraps the target in a report model and
 * hands it to the general report action, which runs at once with a null event.
 */
package com.eviware.soapui.loadui;

import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.reporting.reports.loadui.LoadUITestReport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.protection.LicensedModule;

public class CreateLoadUITestReportAction extends AbstractSoapUIAction<LoadUITestPro> {
    public static final String SOAPUI_ACTION_ID = "CreateLoadUITestReportAction";

    public CreateLoadUITestReportAction() {
        super("Create Report", "Creates a report for this load test");
    }

    @Override
    public void perform(LoadUITestPro target, Object param) {
        new CreateReportAction(new LoadUITestReport(target), LicensedModule.SoapUIPro).actionPerformed(null);
    }
}

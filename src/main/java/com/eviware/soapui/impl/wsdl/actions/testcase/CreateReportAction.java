/*
 * A button action that generates a report for one model item, checking for a Pro licence each time
 * it is pressed.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CreateReportAction extends AbstractAction {
    public static final String NO_LICENSE_MESSAGE = "No valid license available to create reports!";
    private final ModelItemReport report;

    // every module of the reports needs the Pro licence
    public CreateReportAction(ModelItemReport report, LicensedModule module) {
        super("Create Report");
        putValue(SHORT_DESCRIPTION, "Creates a report for this item");
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The check runs on every click, so a licence that is no longer valid blocks the report
        // even though the button was already built.
        if (!LicenseManagerServiceFactory.isValidSoapUIProLicensePresent()) {
            UISupport.showErrorMessage(NO_LICENSE_MESSAGE);
            return;
        }
        // The report is generated with an empty parameter map.
        report.onGenerate(new StringToObjectMap());
    }
}

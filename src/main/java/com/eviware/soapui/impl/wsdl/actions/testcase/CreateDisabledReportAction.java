package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Stands in for the report button while the "Disable Reporting" setting is on.
public class CreateDisabledReportAction extends AbstractAction {
    public CreateDisabledReportAction() {
        super("Create Report");
        putValue(SHORT_DESCRIPTION, "Reporting is turned off by the \"Disable Reporting\" setting");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UISupport.showInfoMessage("Reporting is turned off by the \"Disable Reporting\" setting.", "Create Report");
    }
}

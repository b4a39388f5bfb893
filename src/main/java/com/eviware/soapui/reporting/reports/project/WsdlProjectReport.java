/*
 * A report over a WSDL project; onGenerate and release come unchanged from ModelItemReport.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.reporting.ModelItemReport;

public class WsdlProjectReport extends ModelItemReport {
    public WsdlProjectReport(WsdlProject project) {
        super(project);
    }
}

package com.eviware.soapui.reporting.reports.loadui;

import com.eviware.soapui.loadui.LoadUITestPro;

// The report of one load test: its overview metrics.
public class LoadUITestReport extends LoadUITestReportBase {
    public LoadUITestReport(LoadUITestPro loadUITest) {
        super(loadUITest);
    }
}

// Stand-in for the external load-test engine: none is installed, so no load test has run and its report data stays empty.
package com.eviware.soapui.loadui.engine;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;

public class LoadUIEngine {
    public static LoadUITestReportData getReportData(LoadUITestPro test) {
        return new LoadUITestReportData();
    }
}

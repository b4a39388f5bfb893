/*
 * A report over a test suite, adding only a typed constructor to ModelItemReport.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.reporting.ModelItemReport;

public class WsdlTestSuiteReport extends ModelItemReport {
    public WsdlTestSuiteReport(WsdlTestSuitePro suite) {
        super(suite);
    }
}

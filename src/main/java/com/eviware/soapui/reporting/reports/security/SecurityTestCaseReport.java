/*
 * A report over a security test, adding only a typed constructor to ModelItemReport.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.security.SecurityTest;

public class SecurityTestCaseReport extends ModelItemReport {
    public SecurityTestCaseReport(SecurityTest test) {
        super(test);
    }
}

/*
 * An empty class; LoadUIExecutionNotablesWrapper uses it as its bean type.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

public class LoadUINotableTestCaseData {
}

/*
 * Declares ChartData as an empty class without members of its own.
 */
package com.eviware.soapui.reporting.reports.common;

public class ChartData {
}

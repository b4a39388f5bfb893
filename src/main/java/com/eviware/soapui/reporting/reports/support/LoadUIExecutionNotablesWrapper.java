/*
 * Wraps notable test cases in an exportable bean data source built once in the constructor.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUINotableTestCaseData;

import java.util.List;

public class LoadUIExecutionNotablesWrapper {
	private final ExportableJRBeanCollectionDataSource<LoadUINotableTestCaseData> executionNotables;

	// name tells the top and bottom sources apart and prefixes their rows
	public LoadUIExecutionNotablesWrapper(List<LoadUINotableTestCaseData> testCases, String name) {
		// Argument order matters: the caller's name becomes the prefix and "testCase" the source
		// name.
		executionNotables = new ExportableJRBeanCollectionDataSource<>(testCases, LoadUINotableTestCaseData.class, name, "testCase");
	}

	public ExportableJRBeanCollectionDataSource getExecutionNotables() {
		return executionNotables;
	}
}

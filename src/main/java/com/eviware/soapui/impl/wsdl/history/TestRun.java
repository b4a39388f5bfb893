package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.List;

// A stored run in the project's test history.
public interface TestRun
{
	ModelItem getModelItem();

	long getStartTime();

	long getTimeTaken();

	TestRunner.Status getStatus();

	// the suite runs of a project run, the test case runs of a suite run
	List<TestRun> getChildren();

	// the step results of a test case or security test run
	List<TestStepResult> getResults();
}

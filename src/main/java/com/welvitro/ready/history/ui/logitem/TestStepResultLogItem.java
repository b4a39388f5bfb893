/*
 * A label showing a step result as its step's name, a dash and its status, with the step's icon,
 * built by assisted injection with the result given at creation.
 */
package com.welvitro.ready.history.ui.logitem;

import com.eviware.soapui.model.testsuite.TestStepResult;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import javax.swing.JLabel;

// A log line for one step result.
public class TestStepResultLogItem extends JLabel
{
	private final TestStepResult result;

	@Inject
	public TestStepResultLogItem( @Assisted TestStepResult result )
	{
		// The result and its test step must be non-null, since both are dereferenced here.
		super( result.getTestStep().getName() + " - " + result.getStatus(), result.getTestStep().getIcon(), LEADING );
		this.result = result;
	}

	public TestStepResult getResult()
	{
		return result;
	}
}

/*
 * Message announcing that a test run has stopped, carrying the stop text and the run's execution
 * id; the shorter constructor defaults broadcast to false.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

public class TestRunStoppedMessage extends TestRunMessage
{
	private String text;

	private String executionId;

	public TestRunStoppedMessage(String text, ModelItem item, boolean broadcast, String executionId)
	{
		super( item, broadcast );
		this.text = text;
		this.executionId = executionId;
	}

	public TestRunStoppedMessage(String text, ModelItem item, String executionId)
	{
		this( text, item, false, executionId );
	}

	public String getText()
	{
		return text;
	}

	public String getExecutionId()
	{
		return executionId;
	}
}

/*
 * Message reporting that a test run failed, carrying the failure text alongside the item and
 * broadcast flag passed to TestRunMessage.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

public class TestRunFailedMessage extends TestRunMessage
{
	private String text;

	public TestRunFailedMessage(String text, ModelItem item, boolean broadcast) {
		super(item, broadcast);
		this.text = text;
	}

	public TestRunFailedMessage(String text, ModelItem item) {
		// Defaults broadcast to false.
		this(text, item, false);
	}

	public String getText() {
		return text;
	}
}

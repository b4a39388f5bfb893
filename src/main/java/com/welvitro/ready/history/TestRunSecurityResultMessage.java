/*
 * Carries one line of security result text to the log of the given item only, never broadcast,
 * optionally as a comparison message.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

public class TestRunSecurityResultMessage extends TestRunMessage
{
	private final String text;

	public TestRunSecurityResultMessage( String text, ModelItem item, boolean comparison )
	{
		super( item, false, comparison );
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}

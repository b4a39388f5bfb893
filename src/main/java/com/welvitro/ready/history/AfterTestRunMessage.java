/*
 * Carries the end of one item's run to its log: whether a baseline existed and the diffs against
 * it, never as a broadcast, optionally as a comparison message.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

public class AfterTestRunMessage extends TestRunMessage
{
	private final boolean hasBaseline;
	private final List<?> diffs;

	public AfterTestRunMessage( ModelItem item, boolean hasBaseline, List<?> diffs, boolean comparison )
	{
		super( item, false, comparison );
		this.hasBaseline = hasBaseline;
		this.diffs = diffs;
	}

	public boolean hasBaseline()
	{
		return hasBaseline;
	}

	public List<?> getDiffs()
	{
		return diffs;
	}
}

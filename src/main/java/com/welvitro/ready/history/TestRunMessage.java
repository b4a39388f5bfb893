package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

public class TestRunMessage
{
	private final ModelItem item;
	private final boolean broadcast;
	private final boolean comparison;

	public TestRunMessage( ModelItem item, boolean broadcast, boolean comparison )
	{
		this.item = item;
		this.broadcast = broadcast;
		this.comparison = comparison;
	}

	public TestRunMessage( ModelItem item, boolean broadcast )
	{
		this( item, broadcast, false );
	}

	// A broadcast message reaches every log.
	public boolean isAdressedTo( ModelItem target )
	{
		return broadcast || ( item != null && item == target );
	}

	// Comparison messages feed the logs of the Compare tab only.
	public boolean isComparison()
	{
		return comparison;
	}
}

/*
 * Message announcing that a test run has started. It holds the start text, the clearOnRun,
 * parallel and topLevel flags, and the name, icon and model item of the run being started. The
 * constructors chain downward: the shortest defaults broadcast to false, and the next takes the
 * test name from the model item.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

import javax.swing.ImageIcon;

public class TestRunStartedMessage extends TestRunMessage
{
	private final String testName;
	private final ImageIcon testIcon;
	private final ModelItem testModelItem;
	private String text;
	private boolean clearOnRun;
	private boolean parallel;
	private boolean topLevel;

	public TestRunStartedMessage(ModelItem modelItem, String text, boolean clearOnRun, boolean parallel,
			boolean topLevel, boolean broadcast, ModelItem item, String testName)
	{
		// The item given to the superclass can differ from modelItem, which is kept separately as
		// the run's own model item.
		super( item, broadcast );
		this.testModelItem = modelItem;
		this.text = text;
		this.clearOnRun = clearOnRun;
		this.parallel = parallel;
		this.topLevel = topLevel;
		this.testName = testName;
		// The icon is read once here, so modelItem must be non-null, and later icon changes on it
		// are not reflected.
		this.testIcon = modelItem.getIcon();
	}

	public TestRunStartedMessage(ModelItem modelItem, String text, boolean clearOnRun, boolean parallel,
			boolean topLevel, boolean broadcast, ModelItem item)
	{
		this( modelItem, text, clearOnRun, parallel, topLevel, broadcast, item, modelItem.getName() );
	}

	public TestRunStartedMessage(ModelItem modelItem, String text, boolean clearOnRun, boolean parallel,
			boolean topLevel, ModelItem item)
	{
		this( modelItem, text, clearOnRun, parallel, topLevel, false, item );
	}

	public String getText()
	{
		return text;
	}

	public boolean isClearOnRun()
	{
		return clearOnRun;
	}

	public boolean isParallel()
	{
		return parallel;
	}

	public boolean isTopLevel()
	{
		return topLevel;
	}

	public ModelItem getTestModelItem()
	{
		return testModelItem;
	}

	public String getTestName()
	{
		return testName;
	}

	public ImageIcon getTestIcon()
	{
		return testIcon;
	}
}

/*
 * Status, messages, error and step are all taken from the current result. The object acts as its
 * own single message exchange, so a view that shows an exchange's request and response shows the
 * two runs side by side. It carries no properties and reports zero for both its timestamp and its
 * time taken.
 */
package com.eviware.soapui.tools.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToStringMap;

// A result loaded for comparison: the current result, shown against its baseline.
// Its one exchange holds the current response as request and the baseline's as response.
public class ComparedTestStepResult implements MessageExchangeTestStepResult, MessageExchange
{
	private final TestStepResult current;
	private final TestStepResult baseline;

	public ComparedTestStepResult( TestStepResult current, TestStepResult baseline )
	{
		this.current = current;
		this.baseline = baseline;
	}

	public TestStepResult getBaseline()
	{
		return baseline;
	}

	@Override
	public TestStepStatus getStatus()
	{
		return current.getStatus();
	}

	@Override
	public String[] getMessages()
	{
		return current.getMessages();
	}

	@Override
	public Throwable getError()
	{
		return current.getError();
	}

	@Override
	public TestStep getTestStep()
	{
		return current.getTestStep();
	}

	@Override
	public MessageExchange[] getMessageExchanges()
	{
		// A new one-element array holding this object is returned on each call.
		return new MessageExchange[] { this };
	}

	private static String response( TestStepResult result )
	{
		// Uses only the first exchange's response. A null result, one without exchanges, or one
		// that has none gives null.
		return result instanceof MessageExchangeTestStepResult exchanges && exchanges.getMessageExchanges().length > 0
				? exchanges.getMessageExchanges()[0].getResponseContent() : null;
	}

	@Override
	public String getRequestContent()
	{
		return response( current );
	}

	@Override
	public String getResponseContent()
	{
		return response( baseline );
	}

	@Override
	public ModelItem getModelItem()
	{
		// The model item is the current result's test step.
		return getTestStep();
	}

	@Override
	public StringToStringMap getProperties()
	{
		return null;
	}

	@Override
	public long getTimestamp()
	{
		return 0;
	}

	@Override
	public long getTimeTaken()
	{
		return 0;
	}
}

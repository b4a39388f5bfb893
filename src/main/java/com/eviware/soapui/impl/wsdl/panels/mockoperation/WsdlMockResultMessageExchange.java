package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringMap;

// The exchange of a virt result: the request received and the response that answered it.
public class WsdlMockResultMessageExchange implements MessageExchange {
	private final MockResult<?, ?> mockResult;
	private final MockResponse mockResponse;

	public WsdlMockResultMessageExchange(MockResult<?, ?> mockResult, MockResponse mockResponse) {
		this.mockResult = mockResult;
		this.mockResponse = mockResponse;
	}

	public String getRequestContent() {
		Object request = mockResult.getMockRequest();
		return request == null ? null : ((MockRequest) request).getRequestContent();
	}

	public String getResponseContent() {
		return mockResponse.getResponseContent();
	}

	// a virt response is not a model item
	public ModelItem getModelItem() {
		return null;
	}

	// the exchange carries no properties of its own
	public StringToStringMap getProperties() {
		return null;
	}

	public long getTimestamp() {
		return mockResult.getTimestamp();
	}

	public long getTimeTaken() {
		return mockResult.getTimeTaken();
	}
}

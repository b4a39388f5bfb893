package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.model.mock.MockResponse;

// A named response of a custom virt operation, over its config element.
public class CustomMockResponse implements MockResponse {
	private final CustomResponseConfig config;

	public CustomMockResponse( CustomResponseConfig config )
	{
		this.config = config;
	}

	public CustomResponseConfig getConfig()
	{
		return config;
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	@Override
	public String getResponseContent()
	{
		return config.getResponseContent();
	}
}

package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.iface.MessageExchange;

// The response content of a message exchange under a header.
public class MessageExchangeResponseMessageEditor extends MessageExchangeMessageEditor {

	public MessageExchangeResponseMessageEditor(MessageExchange exchange, boolean editable) {
		super("Response", exchange.getResponseContent(), editable);
	}
}

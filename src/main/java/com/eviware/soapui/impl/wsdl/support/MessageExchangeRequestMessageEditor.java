package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.model.iface.MessageExchange;

// The request content of a message exchange under a header.
public class MessageExchangeRequestMessageEditor extends MessageExchangeMessageEditor {

	public MessageExchangeRequestMessageEditor(MessageExchange exchange, boolean editable) {
		super("Request", exchange.getRequestContent(), editable);
	}
}

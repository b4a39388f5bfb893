package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.CompressedStringConfig;

// Content is kept as plain text; the "compression" attribute is left unset.
public class CompressedStringSupport {
	private CompressedStringSupport() {
	}

	public static String getString(CompressedStringConfig config) {
		return config == null ? null : config.getStringValue();
	}

	public static void setString(CompressedStringConfig config, String value) {
		config.setStringValue(value);
	}
}

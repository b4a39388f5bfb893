package com.eviware.soapui.ready.virt;

// Type of the "virtRunner" script variable of the setup and teardown scripts.
public class ReadyApiVirtRunner {
}

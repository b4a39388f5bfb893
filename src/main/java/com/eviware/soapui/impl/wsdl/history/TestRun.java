package com.eviware.soapui.impl.wsdl.history;

// A stored run in the project's test history.
public interface TestRun
{
}

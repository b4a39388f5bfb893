/*
 * Submit context for a test case run, adding an execution id and lookup of a named property.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.SubmitContext;

public interface TestCaseRunContext extends SubmitContext {
    String getExecutionId();

    Object getProperty(String name);
}

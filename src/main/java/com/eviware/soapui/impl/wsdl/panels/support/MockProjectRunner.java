package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunner;

// a runner that is never started: it gives a setup/teardown script run from the editor its context
public class MockProjectRunner extends WsdlProjectRunner {
    public MockProjectRunner(WsdlProject project) {
        super(project, null);
    }
}

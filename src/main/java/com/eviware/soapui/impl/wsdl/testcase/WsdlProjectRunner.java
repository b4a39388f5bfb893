package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.ProjectRunner;

import java.util.Map;

public class WsdlProjectRunner extends AbstractTestRunner<WsdlProject> implements ProjectRunner {
    private final WsdlProjectRunContext runContext;

    public WsdlProjectRunner(WsdlProject project, Map<String, Object> properties) {
        super(project);
        runContext = new WsdlProjectRunContext(this, properties);
    }

    public WsdlProject getProject() {
        return getTestRunnable();
    }

    public WsdlProjectRunContext getRunContext() {
        return runContext;
    }
}

/*
 * Project run context, built by WsdlProjectRunner with itself and the starting properties; each
 * suite runner it starts is seeded from this context's property map.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.ProjectRunContext;

import java.util.Map;

public class WsdlProjectRunContext extends AbstractRunContext implements ProjectRunContext {
    private final WsdlProjectRunner testRunner;

    public WsdlProjectRunContext(WsdlProjectRunner testRunner, Map<String, Object> properties) {
        super(properties);
        this.testRunner = testRunner;
    }

    public WsdlProjectRunner getTestRunner() {
        return testRunner;
    }
}

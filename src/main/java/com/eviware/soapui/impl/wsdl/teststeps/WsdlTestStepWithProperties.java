/*
 * Adds to a test step a set of properties looked up by name and listed in insertion order.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class WsdlTestStepWithProperties extends WsdlTestStep {
    /**
     * LinkedHashMap keeps the order in which names were first added; adding a property whose name
     * is already present replaces it but keeps its original position.
     */
    private final Map<String, TestProperty> properties = new LinkedHashMap<>();

    protected WsdlTestStepWithProperties(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor,
                                         boolean forLoadTest) {
        super(testCase, config, hasEditor, forLoadTest);
    }

    public void addProperty(TestProperty property) {
        properties.put(property.getName(), property);
    }

    public TestProperty getProperty(String name) {
        // Null when no property has that name.
        return properties.get(name);
    }

    public List<TestProperty> getPropertyList() {
        // Returns a copy, so changing the list leaves the step's properties untouched.
        return new ArrayList<>(properties.values());
    }
}

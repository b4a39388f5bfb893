/*
 * Holds one shared map from step type string to the factory for that type, seeded with two
 * factories at construction; callers add more factories and look them up by type.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WsdlTestStepRegistry {
    private static final WsdlTestStepRegistry instance = new WsdlTestStepRegistry();

    /**
     * Keeps insertion order for getFactories; adding a factory whose type is already present
     * replaces the old one but keeps its place.
     */
    private final Map<String, WsdlTestStepFactory> factories = new LinkedHashMap<>();

    private WsdlTestStepRegistry() {
        addFactory(new RestRequestStepFactory());
        addFactory(new RestMockResponseStepFactory());
    }

    public static WsdlTestStepRegistry getInstance() {
        return instance;
    }

    public synchronized void addFactory(WsdlTestStepFactory factory) {
        factories.put(factory.getType(), factory);
    }

    public synchronized WsdlTestStepFactory getFactory(String type) {
        return factories.get(type);
    }

    public synchronized List<WsdlTestStepFactory> getFactories() {
        return new ArrayList<>(factories.values());
    }
}

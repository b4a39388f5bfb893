package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import java.util.LinkedHashMap;
import java.util.Map;

// maps assertion names shown to the user to the type strings stored in TestAssertionConfig
public class TestAssertionRegistry {
    public enum AssertableType {
        REQUEST, RESPONSE, BOTH
    }

    private static final TestAssertionRegistry instance = new TestAssertionRegistry();

    private final Map<String, String> typesByName = new LinkedHashMap<>();

    public static TestAssertionRegistry getInstance() {
        return instance;
    }

    public synchronized void addAssertionType(String type, String name) {
        typesByName.put(name, type);
    }

    public synchronized String getAssertionTypeForName(String assertionName) {
        return typesByName.get(assertionName);
    }
}

/*
 * One shared registry maps display names to assertion type strings and type strings to check
 * functions. Every access method is synchronized on the single instance, so types can be added
 * while checks run.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

// maps assertion names shown to the user to the type strings stored in TestAssertionConfig, and types to their checks
public class TestAssertionRegistry {
    public enum AssertableType {
        REQUEST, RESPONSE, BOTH
    }

    public static final String CONTAINS_TYPE = "Contains";

    private static final TestAssertionRegistry instance = new TestAssertionRegistry();

    private final Map<String, String> typesByName = new LinkedHashMap<>();
    private final Map<String, BiFunction<String, String, String>> checks = new HashMap<>();

    private TestAssertionRegistry() {
        // Registers the one built-in type: a null or empty token fails with a message, content
        // holding the token passes with null, and anything else, including null content, fails
        // naming the token. For example, token id against content {"id":1} passes.
        addAssertionType(CONTAINS_TYPE, "Contains", (token, content) -> token == null || token.isEmpty()
                ? "No token to look for" : content != null && content.contains(token)
                ? null : "Missing token [" + token + "] in content");
    }

    public static TestAssertionRegistry getInstance() {
        return instance;
    }

    // check: (the assertion's token, the asserted content) -> error message, or null when it holds
    public synchronized void addAssertionType(String type, String name, BiFunction<String, String, String> check) {
        // Registering an existing name or type replaces its earlier mapping.
        typesByName.put(name, type);
        checks.put(type, check);
    }

    public synchronized String getAssertionTypeForName(String assertionName) {
        return typesByName.get(assertionName);
    }

    public synchronized String[] getAssertionNames() {
        return typesByName.keySet().toArray(new String[0]);
    }

    public synchronized String check(String type, String token, String content) {
        BiFunction<String, String, String> check = checks.get(type);
        // An unregistered type yields an error message rather than an exception, so the assertion
        // fails.
        return check == null ? "Unknown assertion type [" + type + "]" : check.apply(token, content);
    }
}

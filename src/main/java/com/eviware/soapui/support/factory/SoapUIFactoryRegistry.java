/*
 * Keeps factories grouped by the type they were registered under and returns them in registration
 * order. ConcurrentHashMap.computeIfAbsent creates each type's list only once, and copy-on-write
 * lists let additions and lookups run on different threads.
 */
package com.eviware.soapui.support.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoapUIFactoryRegistry {

    private final Map<Class<?>, List<Object>> factories = new ConcurrentHashMap<>();

    public <T> List<T> getFactories(Class<T> factoryType) {
        // Each call returns a new list, so callers may change it freely; a type with no
        // registrations gives an empty list.
        List<T> result = new ArrayList<>();
        for (Object factory : factories.getOrDefault(factoryType, List.of())) {
            result.add(factoryType.cast(factory));
        }
        return result;
    }

    public <T> void addFactory(Class<T> factoryType, T factory) {
        factories.computeIfAbsent(factoryType, type -> new CopyOnWriteArrayList<>()).add(factory);
    }
}

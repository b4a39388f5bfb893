/*
 * Maps model item types to icon resource paths. A static table, kept in insertion order, is
 * searched for the first registered type that the given class is assignable to, so a class that
 * implements several registered types gets the path of the earliest one.
 */
package com.eviware.soapui.model.util;

import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelItemIconFactory {
    /**
     * Insertion order decides the match when a class fits more than one key, so more specific
     * types must be put before broader ones.
     */
    private static final Map<Class<?>, String> ICON_PATHS = new LinkedHashMap<>();

    static {
        ICON_PATHS.put(Project.class, "/project.png");
        ICON_PATHS.put(TestSuite.class, "/test_suite.png");
        ICON_PATHS.put(TestCase.class, "/test_case.png");
        ICON_PATHS.put(TestStep.class, "/test_step.png");
        // Both kinds of load test share one icon.
        ICON_PATHS.put(LoadTestModelItem.class, "/load_test.png");
        ICON_PATHS.put(LoadTest.class, "/load_test.png");
    }

    /**
     * Private constructor: the class is used only through its static method.
     */
    private ModelItemIconFactory() {
    }

    // null for a type with no icon of its own
    public static String getIconPath(Class<?> modelItemType) {
        for (Map.Entry<Class<?>, String> entry : ICON_PATHS.entrySet()) {
            // isAssignableFrom also matches subtypes. For example, a class that implements
            // TestCase but not Project or TestSuite fails the first two checks and gets
            // /test_case.png.
            if (entry.getKey().isAssignableFrom(modelItemType)) {
                return entry.getValue();
            }
        }
        return null;
    }
}

// Stand-in for the usage analytics service: records nothing.
package com.eviware.soapui.analytics;

public final class Analytics {

    private Analytics() {
    }

    public static void trackAction(ReadyApiActions action, String... params) {
    }
}

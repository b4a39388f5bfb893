// Stand-in for the usage analytics service: the actions it could be told about.
package com.eviware.soapui.analytics;

public enum ReadyApiActions {
    RUN_PROJECT,
    RUN_TEST_SUITE
}

package com.welvitro.ready.db;

import com.eviware.soapui.SoapUI;

public class TestHistory {
    // A "disable" key keeps history on while the setting is absent.
    public static final String DISABLE_TEST_HISTORY = "Disable Test History";

    private TestHistory() {
    }

    public static boolean isEnabled() {
        return !SoapUI.getSettings().getBoolean(DISABLE_TEST_HISTORY);
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}

package com.welvitro.ready.db.init;

import com.eviware.soapui.SoapUI;

public class SchemaVersionChecker {
    public static final String SCHEMA_VERSION = "1";
    // The version the history store was written with; absent means a fresh store.
    public static final String STORE_SCHEMA_VERSION_SETTING = "TestHistory@schemaVersion";

    public boolean isCompatibleWithSchema() {
        return SCHEMA_VERSION.equals(SoapUI.getSettings().getString(STORE_SCHEMA_VERSION_SETTING, SCHEMA_VERSION));
    }
}

/*
 * Enum of module kinds, each with a fixed string id; it holds one constant.
 */
package com.welvitro.ready.core.module;

public enum ModuleType {
    SOAPUI_NG("classic");

    private final String id;

    ModuleType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

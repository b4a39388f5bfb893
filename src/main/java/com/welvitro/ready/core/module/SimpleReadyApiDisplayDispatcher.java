/*
 * Process-wide singleton, created eagerly, that holds the active module. The field is volatile, so
 * a module set on one thread is visible to readers on others; it is null until first set.
 */
package com.welvitro.ready.core.module;

public class SimpleReadyApiDisplayDispatcher {

    private static final SimpleReadyApiDisplayDispatcher INSTANCE = new SimpleReadyApiDisplayDispatcher();

    private volatile ReadyApiModule activeModule;

    public static SimpleReadyApiDisplayDispatcher getInstance() {
        return INSTANCE;
    }

    public ReadyApiModule getActiveModule() {
        return activeModule;
    }

    public void setActiveModule(ReadyApiModule activeModule) {
        this.activeModule = activeModule;
    }
}

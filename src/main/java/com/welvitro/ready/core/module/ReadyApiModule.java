/*
 * Immutable pairing of a module type with its GUI, stored by the display dispatcher as the active
 * module.
 */
package com.welvitro.ready.core.module;

public class ReadyApiModule {

    private final ModuleType type;
    private final ModuleGui gui;

    public ReadyApiModule(ModuleType type, ModuleGui gui) {
        this.type = type;
        this.gui = gui;
    }

    public ModuleType getType() {
        return type;
    }

    public ModuleGui getGui() {
        return gui;
    }
}

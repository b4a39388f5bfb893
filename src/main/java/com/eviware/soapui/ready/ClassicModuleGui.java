/*
 * Module GUI that builds one classic component for the given workspace when constructed and always
 * hands out that same instance.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.welvitro.ready.core.module.ModuleGui;

public class ClassicModuleGui implements ModuleGui {

    private final ClassicModuleComponent component;

    public ClassicModuleGui(WorkspaceImpl workspace) {
        component = new ClassicModuleComponent(workspace);
    }

    public ClassicModuleComponent getComponent() {
        return component;
    }
}

/*
 * Empty marker type for a module's GUI object, held by ReadyApiModule.
 */
package com.welvitro.ready.core.module;

public interface ModuleGui {
}

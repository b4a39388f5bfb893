/*
 * An enum with a single constant naming one licensable module.
 */
package com.welvitro.ready.license.protection;

public enum LicensedModule {
    SoapUIPro
}

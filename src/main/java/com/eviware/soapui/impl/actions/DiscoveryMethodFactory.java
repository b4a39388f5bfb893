/*
 * Makes discovery methods; registered under this interface in the factory registry.
 */
package com.eviware.soapui.impl.actions;

public interface DiscoveryMethodFactory {
    DiscoveryMethod createNewDiscoveryMethod();
}

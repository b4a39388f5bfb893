/*
 * A way to find requests. Callers check isSynchronous, then either take the list from
 * discoverResourcesSynchronously or start discoverResources, which returns nothing.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

import java.util.List;

public interface DiscoveryMethod {
    String getLabel();

    String getDescription();

    boolean isSynchronous();

    List<DiscoveredRequest> discoverResourcesSynchronously(WorkspaceImpl workspace);

    void discoverResources(WorkspaceImpl workspace);
}

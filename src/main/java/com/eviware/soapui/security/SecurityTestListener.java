/*
 * Callbacks SecurityTest fires to each listener when scans are added or removed.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.model.security.SecurityScan;

public interface SecurityTestListener
{
	void securityScanAdded( SecurityScan securityScan );

	void securityScanRemoved( SecurityScan securityScan );
}

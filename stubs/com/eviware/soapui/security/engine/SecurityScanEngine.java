// Stand-in for the security scan engine (attack payloads); it sends nothing of its own.
package com.eviware.soapui.security.engine;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;

public final class SecurityScanEngine {
    public static final String[] SCAN_TYPES = {"SQL Injection", "XPath Injection", "Malformed XML", "Boundary Scan"};

    private SecurityScanEngine() {
    }

    // runs the scan's attacks on its step after the step ran
    public static void attack(SecurityScan scan, TestCaseRunContext context) {
    }
}

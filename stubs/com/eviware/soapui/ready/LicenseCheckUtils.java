// Stand-in for the licence check: there is no licence server, so access is never granted.
package com.eviware.soapui.ready;

public final class LicenseCheckUtils {

    private LicenseCheckUtils() {
    }

    public static boolean userHasAccessToSoapUING() {
        return false;
    }
}

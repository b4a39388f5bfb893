// Stand-in for the licence manager: there is no licence server, so no valid licence is ever present.
package com.welvitro.ready.license;

public final class LicenseManagerServiceFactory {

    private LicenseManagerServiceFactory() {
    }

    public static boolean isValidSoapUIProLicensePresent() {
        return false;
    }
}

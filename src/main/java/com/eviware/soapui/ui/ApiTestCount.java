/*
 * Holds one row of the per-API statistics: the API name and icon plus counts of functional, load
 * and security tests and a fourth count supplied by the caller. All values are set in the
 * constructor and only read afterwards.
 */
package com.eviware.soapui.ui;

import javax.swing.ImageIcon;

public class ApiTestCount {

    private final String apiName;
    private final int functionalTestCount;
    private final int loadTestCount;
    private final int securityTestCount;
    private final ImageIcon apiIcon;
    private int virtTestCount;

    /**
     * The icon is the second argument, although its field is declared last; callers must pass
     * arguments in this order.
     */
    public ApiTestCount(String apiName, ImageIcon apiIcon, int functionalTestCount, int loadTestCount, int securityTestCount, int virtTestCount) {
        this.apiName = apiName;
        this.functionalTestCount = functionalTestCount;
        this.loadTestCount = loadTestCount;
        this.securityTestCount = securityTestCount;
        this.virtTestCount = virtTestCount;
        this.apiIcon = apiIcon;
    }

    public String getApiName() {
        return apiName;
    }

    public int getFunctionalTestCount() {
        return functionalTestCount;
    }

    public int getSecurityTestCount() {
        return securityTestCount;
    }

    public int getLoadTestCount() {
        return loadTestCount;
    }

    public int getVirtTestCount() {
        return virtTestCount;
    }

    public ImageIcon getApiIcon() {
        return apiIcon;
    }
}

/*
 * Holds a metric's name, value and icon as strings fixed at construction; none is checked, so any
 * may be null.
 */
package com.eviware.soapui.reporting.reports.common;

public class StaticMetricProvider {
    private final String name;
    private final String value;
    private final String icon;

    public StaticMetricProvider(String name, String value, String icon) {
        this.name = name;
        this.value = value;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }
}

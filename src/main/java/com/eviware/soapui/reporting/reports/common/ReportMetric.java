/*
 * Pairs a category with a StaticMetricProvider; name, value and icon are read from the provider on
 * each call, so the row keeps no copies of them.
 */
package com.eviware.soapui.reporting.reports.common;

// One row of a report data source.
public class ReportMetric {
    private final String category;
    private final StaticMetricProvider provider;

    public ReportMetric(String category, StaticMetricProvider provider) {
        this.category = category;
        this.provider = provider;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return provider.getName();
    }

    public String getValue() {
        return provider.getValue();
    }

    public String getIcon() {
        return provider.getIcon();
    }
}

/*
 * Builds report rows for a load test, grouped by section name. Each section list is made on first
 * access and handed out live, so rows added through getMetrics join the report directly.
 */
package com.eviware.soapui.reporting.reports.loadui;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.common.ReportMetric;
import com.eviware.soapui.reporting.reports.common.StaticMetricProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Metrics are kept by section, in the order they were first added.
public abstract class LoadUIReportBase extends ModelItemReport {
    private final Map<String, List<ReportMetric>> sections = new LinkedHashMap<>();

    public LoadUIReportBase(LoadUITestPro modelItem) {
        super(modelItem);
    }

    /**
     * Names are not checked here, so one name can appear twice in a section.
     */
    public void addMetric(String section, String name, Object value, String iconPath) {
        getMetrics(section).add(metric(section, name, value, iconPath));
    }

    // Replaces the metric of that name in the section, or adds it when missing.
    public void updateMetric(String section, String name, Object value, String iconPath) {
        List<ReportMetric> metrics = getMetrics(section);
        for (int i = 0; i < metrics.size(); i++) {
            if (metrics.get(i).getName().equals(name)) {
                // Only the first row with that name is replaced, in place: updating Failures in
                // [Requests, Failures] keeps it second.
                metrics.set(i, metric(section, name, value, iconPath));
                return;
            }
        }
        metrics.add(metric(section, name, value, iconPath));
    }

    public List<ReportMetric> getMetrics(String section) {
        // Even reading a section creates it, as an empty list.
        return sections.computeIfAbsent(section, s -> new ArrayList<>());
    }

    private static ReportMetric metric(String section, String name, Object value, String iconPath) {
        // Values become text with String.valueOf, so 42 gives "42"; null stays null rather than
        // "null".
        return new ReportMetric(section, new StaticMetricProvider(name, value == null ? null : String.valueOf(value), iconPath));
    }
}

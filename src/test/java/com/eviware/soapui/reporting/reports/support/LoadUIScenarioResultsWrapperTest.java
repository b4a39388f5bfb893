/*
 * Tests the rows the LoadUI scenario wrapper builds for a scenario's test results. Other lists are
 * empty, and the request and assertion counts are set as strings, so the check can pin the row
 * count, the leading blank row and the two ratio rows at the end.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.common.ReportMetric;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestResultsData;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LoadUIScenarioResultsWrapperTest {

    @Test
    public void testResultRowsLeadWithABlankRowAndEndWithTheTruncatedRatios() {
        LoadUITestResultsData results = new LoadUITestResultsData();
        results.setRequestsNumber("200");
        results.setFailedRequestsNumber("5");
        results.setAssertionsNumber("0");
        results.setFailedAssertionsNumber("0");
        LoadUIScenarioResultsData scenario = new LoadUIScenarioResultsData();
        scenario.setScenarioName("Peak");
        scenario.setTestResults(results);
        // Empty targets and test case lists keep the check on the test results rows.
        scenario.setLoadTargets(Collections.emptyList());
        scenario.setTopTestCases(Collections.emptyList());
        scenario.setBottomTestCases(Collections.emptyList());

        ExportableJRBeanCollectionDataSource source = new LoadUIScenarioResultsWrapper(1, scenario, "Scenario")
                .getTestResults();

        // getData is cast to a collection of report metrics and copied to a list so rows can be
        // read by index.
        List<ReportMetric> rows = new ArrayList<>((Collection<ReportMetric>) source.getData());
        // Sixteen rows: one blank row with an empty category, then fifteen metric rows.
        assertEquals(16, rows.size());
        assertEquals("", rows.get(0).getCategory());
        assertEquals("Test results", rows.get(1).getCategory());
        assertEquals("Duration", rows.get(1).getName());
        assertEquals("Failed requests ratio", rows.get(14).getName());
        // The ratio is truncated, not rounded: 5 of 200 is 2.5%, shown as "2%".
        assertEquals("2%", rows.get(14).getValue());
        assertEquals("Test metrics", rows.get(15).getCategory());
        // Zero failed assertions out of zero is shown as "0%".
        assertEquals("0%", rows.get(15).getValue());
        // The prefix is the third constructor argument.
        assertEquals("Scenario", source.getPrefix());
    }
}

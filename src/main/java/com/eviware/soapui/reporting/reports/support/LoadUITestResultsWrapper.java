/*
 * Builds the metric rows of a results table from a LoadUITestResultsData bean. The constructor
 * adds an optional blank header row, then thirteen rows in fixed order under the results category,
 * then two failure ratios under the metrics category that calculatePercentage derives from the
 * count strings. Every row is a ReportMetric over a StaticMetricProvider, and the finished list is
 * wrapped once in an ExportableJRBeanCollectionDataSource that getTestResults returns.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.common.ReportMetric;
import com.eviware.soapui.reporting.reports.common.StaticMetricProvider;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestResultsData;
import com.eviware.soapui.support.MessageSupport;

import java.util.ArrayList;
import java.util.List;

public class LoadUITestResultsWrapper  {
	
	/**
	 * Category names and metric labels are all looked up by key in this class's message bundle.
	 */
	private static final MessageSupport messages = MessageSupport.getMessages( LoadUITestResultsWrapper.class );
	
	private ExportableJRBeanCollectionDataSource testResults ;
	
	/**
	 * Instance fields, resolved from the bundle for each wrapper before the constructor body runs.
	 */
	protected final String TEST_RESULTS_CATEGORY_NAME = messages.get( "LoadUITestResultsWrapper.Category.TestResults" );
	protected final String TEST_METRICS_CATEGORY_NAME = messages.get( "LoadUITestResultsWrapper.Category.TestMetrics" );

	/**
	 * Only the duration, start and end rows use the clock icon; every other row passes the empty
	 * string.
	 */
	protected final String CLOCK_ICON = "delay_step.png";
	protected final String EMPTY_ICON = "";

	/**
	 * Parses both strings as doubles, divides, and truncates toward zero to a whole percent. A
	 * zero total yields "0%" without parsing value. Example: total "200", value "7" gives 0.035,
	 * then 3.5, shown as "3%". A null or non-numeric string makes Double.valueOf throw, which
	 * aborts the constructor.
	 */
	private String calculatePercentage(String valueTotal, String value) {
		
		double totalValue = Double.valueOf(valueTotal);
		double ratio = (totalValue == 0.0) ? 0.0 : Double.valueOf(value) / totalValue;
		double percentage = ratio * 100;
		return String.valueOf((int) percentage) + "%";
	}

	/**
	 * Failed requests over total requests, using the same strings shown in the request rows.
	 */
	private String getRequestFailureRatio(LoadUITestResultsData results) {
		return calculatePercentage(results.getRequestsNumber(), results.getFailedRequestsNumber());
	}

	private String getAssertionFailureRatio(LoadUITestResultsData results) {
		return calculatePercentage(results.getAssertionsNumber(), results.getFailedAssertionsNumber());
	}
	/**
	 * Rows appear in the order of these calls, so reordering calls reorders the table.
	 */
	private void addMetric(List<ReportMetric> metrics, String category, String name, String value, String icon) {
		metrics.add(new ReportMetric(category, new StaticMetricProvider(name, value, icon)));
	}

	public LoadUITestResultsWrapper(LoadUITestResultsData results, boolean withHeader, String prefix)
	{
		// Fixed name passed with prefix to the data source.
		String metricName = "metric";

		ArrayList<ReportMetric> metrics = new ArrayList<ReportMetric>();
		
		// The header row has every field empty, so it occupies the first position as a blank
		// entry.
		if (withHeader) {
			addMetric(metrics, "", "", "", "");
		}

		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.Duration" ), results.getDuration(), CLOCK_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.StartTime" ), results.getStartTime(), CLOCK_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.EndTime" ), results.getEndTime(), CLOCK_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.TargetExecutionsTotalNumber" ), results.getRequestsNumber(),
				EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.FailedRequestsTotalNumber" ), results.getFailedRequestsNumber(),
				EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.AssertionsTotalNumber" ),results.getAssertionsNumber(),
				EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.FailedAssertionsTotalNumber" ),
				results.getFailedAssertionsNumber(), EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.TargetsNumber" ), results.getNumberOfTargets(), EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.MaxRunningVUsDuringTest" ), results.getMaxRunningVUs(), EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.MaxTotalRequestsPerSec" ), results.getMaxTotalRequestsPerSec(),
				EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.AverageTotalRequestsPerSec" ),
				results.getAverageTotalRequestsPerSec(), EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.MinTotalRequestsPerSec" ), results.getMinTotalRequestsPerSec(),
				EMPTY_ICON);
				
		addMetric(metrics, TEST_RESULTS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.ExecutionStatus" ), results.getExecutionStatus(), EMPTY_ICON);
				
		// Ratios come last, under the second category, after all raw values.
		addMetric(metrics, TEST_METRICS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.RequestFailureRatio" ), getRequestFailureRatio(results),
				EMPTY_ICON);
				
		addMetric(metrics, TEST_METRICS_CATEGORY_NAME,
				messages.get( "LoadUITestResultsWrapper.Metric.AssertionFailureRatio" ), getAssertionFailureRatio(results),
				EMPTY_ICON);

		this.testResults = new ExportableJRBeanCollectionDataSource<ReportMetric>(
				metrics, ReportMetric.class, prefix, metricName);
	}

	public ExportableJRBeanCollectionDataSource getTestResults() {
		return testResults;
	}

}

/*
 * Mutable bean gathering every part of one load test report: overall results, per-scenario
 * summaries and detailed results, notable test cases, test step lists, an overview chart, step and
 * statistic history, run comparison data and counts of scenarios and agents. It holds no logic;
 * each setter stores the given reference and the matching getter returns it unchanged, so the
 * lists stay shared with whoever built them. A field that is never set keeps its default, null for
 * objects and 0 for the counts.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

import com.eviware.soapui.reporting.reports.common.ChartData;

import java.util.List;

public class LoadUITestReportData {

	private LoadUITestResultsData testResults;
	/**
	 * Summary rows, kept apart from scenariosResults, which carries the detailed per-scenario
	 * data.
	 */
	private List<LoadUIScenarioSummaryData> scenariosSummary;
	
	private List<LoadUINotableTestCaseData> topTestCases;
	private List<LoadUINotableTestCaseData> bottomTestCases;
	
	private List<LoadUITestStepsData> testCasesTestSteps;
	/**
	 * Chart data is passed straight through; this bean neither builds nor validates it.
	 */
	private ChartData overviewChart;
	/**
	 * Each entry has its own scenario count; scenariosNumber below is a separate value and this
	 * class does not tie the two together.
	 */
	private List<LoadUIScenarioResultsData> scenariosResults;
	private List<LoadUITestStepHistoryData> testStepsHistory;
	private List<LoadUIStatisticHistoryData> statisticHistory;
	private LoadUICompareRunsData compareRunsData;
	/**
	 * Plain counts with no range check; an unset count reads as 0, the same as a count explicitly
	 * set to zero.
	 */
	private int scenariosNumber;
	private int localAgentNumber;
	private int cloudAgentNumber;
	
	public LoadUITestResultsData getTestResults() {
		return testResults;
	}
	public void setTestResults(LoadUITestResultsData testResults) {
		this.testResults = testResults;
	}
	public List<LoadUIScenarioSummaryData> getScenariosSummary() {
		return scenariosSummary;
	}
	public void setScenariosSummary(List<LoadUIScenarioSummaryData> scenariosSummary) {
		this.scenariosSummary = scenariosSummary;
	}
	public List<LoadUINotableTestCaseData> getTopTestCases() {
		return topTestCases;
	}
	public void setTopTestCases(List<LoadUINotableTestCaseData> topTestCases) {
		this.topTestCases = topTestCases;
	}
	public List<LoadUINotableTestCaseData> getBottomTestCases() {
		return bottomTestCases;
	}
	public void setBottomTestCases(List<LoadUINotableTestCaseData> bottomTestCases) {
		this.bottomTestCases = bottomTestCases;
	}
	public List<LoadUITestStepsData> getTestCasesTestSteps() {
		return testCasesTestSteps;
	}
	public void setTestCasesTestSteps(List<LoadUITestStepsData> testCasesTestSteps) {
		this.testCasesTestSteps = testCasesTestSteps;
	}
	public ChartData getOverviewChart() {
		return overviewChart;
	}
	public void setOverviewChart(ChartData overviewChart) {
		this.overviewChart = overviewChart;
	}
	public List<LoadUIScenarioResultsData> getScenariosResults() {
		return scenariosResults;
	}
	public void setScenariosResults(List<LoadUIScenarioResultsData> scenariosResults) {
		this.scenariosResults = scenariosResults;
	}
	public List<LoadUITestStepHistoryData> getTestStepsHistory() {
		return testStepsHistory;
	}
	public void setTestStepsHistory(List<LoadUITestStepHistoryData> testStepsHistory) {
		this.testStepsHistory = testStepsHistory;
	}
	public List<LoadUIStatisticHistoryData> getStatisticHistory() {
		return statisticHistory;
	}
	public void setStatisticHistory(List<LoadUIStatisticHistoryData> statisticHistory) {
		this.statisticHistory = statisticHistory;
	}
	public LoadUICompareRunsData getCompareRunsData()
	{
		return compareRunsData;
	}
	public void setCompareRunsData(LoadUICompareRunsData compareRunsData) {
		this.compareRunsData = compareRunsData;
	}
	public int getLocalAgentNumber() {
		return localAgentNumber;
	}
	public int getCloudAgentNumber() {
		return cloudAgentNumber;
	}
	public void setLocalAgentNumber(int localAgentNumber) {
		this.localAgentNumber = localAgentNumber;
	}
	public void setCloudAgentNumber(int cloudAgentNumber) {
		this.cloudAgentNumber = cloudAgentNumber;
	}
	public int getScenariosNumber() {
		return scenariosNumber;
	}
	public void setScenariosNumber(int scenariosNumber) {
		this.scenariosNumber = scenariosNumber;
	}
}

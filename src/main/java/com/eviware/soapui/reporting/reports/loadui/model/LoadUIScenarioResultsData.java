/*
 * Mutable bean holding one scenario's results for a report: a scenario count, its name, a results
 * block, load target entries and two lists of notable test cases. It has no logic or checks; each
 * setter stores the given reference as is and each getter returns it, so a field not yet set reads
 * as null or zero, and LoadUIScenarioResultsWrapper reads every field once when building report
 * data sources.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

import java.util.List;

public class LoadUIScenarioResultsData {

	private int scenariosCount;
	private String scenarioName;
	private LoadUITestResultsData testResults;
	private List<LoadUILoadTargetData> loadTargets;
	
	/**
	 * Top and bottom lists share one element type; the wrapper passes each to its own notables
	 * wrapper under a different name.
	 */
	private List<LoadUINotableTestCaseData> topTestCases;
	private List<LoadUINotableTestCaseData> bottomTestCases;
	
	public int getScenariosCount() {
		return scenariosCount;
	}
	public void setScenariosCount(int scenariosCount) {
		this.scenariosCount = scenariosCount;
	}
	public String getScenarioName() {
		return scenarioName;
	}
	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}
	public LoadUITestResultsData getTestResults() {
		return testResults;
	}
	public void setTestResults(LoadUITestResultsData testResults) {
		this.testResults = testResults;
	}
	public List<LoadUILoadTargetData> getLoadTargets() {
		return loadTargets;
	}
	public void setLoadTargets(List<LoadUILoadTargetData> loadTargets) {
		this.loadTargets = loadTargets;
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
	
	
}

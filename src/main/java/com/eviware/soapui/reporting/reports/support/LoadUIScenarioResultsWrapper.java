/*
 * Turns one LoadUIScenarioResultsData bean into report data sources at construction time. The name
 * and count are copied, while results, load targets and the top and bottom test cases each go
 * through their own wrapper, and only the resulting data source is kept. Nothing reassigns the
 * fields after the constructor, so the getters just return these values.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;

public class LoadUIScenarioResultsWrapper  {
	
	private int scenariosCount;
	private String scenarioName;
	
	private ExportableJRBeanCollectionDataSource testResults;
	private ExportableJRBeanCollectionDataSource loadTargets;
	private ExportableJRBeanCollectionDataSource topTestCases;
	private ExportableJRBeanCollectionDataSource bottomTestCases;
	
	/**
	 * scenarioData must not be null, since its getters are called directly.
	 */
	public LoadUIScenarioResultsWrapper(int scenariosCount, LoadUIScenarioResultsData scenarioData, String prefix) {
		super();
		this.scenariosCount = scenariosCount;
		this.scenarioName = scenarioData.getScenarioName();
		// The true flag makes the results wrapper put a blank header row first; prefix is handed
		// on for the data source.
		this.testResults = new LoadUITestResultsWrapper(scenarioData.getTestResults(), true,prefix).getTestResults();
		this.loadTargets = new LoadUILoadTargetsWrapper(scenarioData.getLoadTargets()).getLoadTargets();
		// Each notables list is paired with its own fixed name when wrapped.
		this.topTestCases = new LoadUIExecutionNotablesWrapper(scenarioData.getTopTestCases(), "LoadUIScenarioTopTestCases").getExecutionNotables();
		this.bottomTestCases = new LoadUIExecutionNotablesWrapper(scenarioData.getBottomTestCases(), "LoadUIScenarioBottomTestCases").getExecutionNotables();
	}
	
	public int getScenariosCount() {
		return scenariosCount;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public ExportableJRBeanCollectionDataSource getTestResults() {
		return testResults;
	}

	public ExportableJRBeanCollectionDataSource getLoadTargets() {
		return loadTargets;
	}

	public ExportableJRBeanCollectionDataSource getTopTestCases() {
		return topTestCases;
	}

	public ExportableJRBeanCollectionDataSource getBottomTestCases() {
		return bottomTestCases;
	}

}

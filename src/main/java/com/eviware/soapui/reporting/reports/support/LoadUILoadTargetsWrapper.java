/*
 * Wraps load targets in an exportable bean data source with the fixed prefix
 * LoadUIScenarioLoadTargets and name loadTarget; the getter always returns the one source built in
 * the constructor.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUILoadTargetData;

import java.util.List;

public class LoadUILoadTargetsWrapper {
	private final ExportableJRBeanCollectionDataSource<LoadUILoadTargetData> loadTargets;

	public LoadUILoadTargetsWrapper(List<LoadUILoadTargetData> targets) {
		loadTargets = new ExportableJRBeanCollectionDataSource<>(targets, LoadUILoadTargetData.class, "LoadUIScenarioLoadTargets", "loadTarget");
	}

	public ExportableJRBeanCollectionDataSource getLoadTargets() {
		return loadTargets;
	}
}

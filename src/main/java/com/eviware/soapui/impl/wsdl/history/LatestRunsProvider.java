/*
 * Finds the runs of a project, test suite or other model item in the history store of the nearest
 * WsdlProjectPro above it. getRuns walks every stored run tree and keeps the runs made for that
 * item; the latest and baseline lookups choose from that list. An item with no such project, or a
 * project with no history store, gives an empty list and null runs.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import java.util.ArrayList;
import java.util.List;

// Latest run and baseline (null when there is none) of an item, from its project's history.
public class LatestRunsProvider
{
	public ProjectRun getLatestRun( WsdlProject project )
	{
		// The cast holds as long as the history stores a project's runs as ProjectRun and a
		// suite's runs as TestSuiteRun, which StoredRun.of does.
		return ( ProjectRun )getLatestRun( ( ModelItem )project );
	}

	public ProjectRun getBaselineRun( WsdlProject project )
	{
		return ( ProjectRun )getBaselineRun( ( ModelItem )project );
	}

	public TestSuiteRun getLatestRun( WsdlTestSuite testSuite )
	{
		return ( TestSuiteRun )getLatestRun( ( ModelItem )testSuite );
	}

	public TestSuiteRun getBaselineRun( WsdlTestSuite testSuite )
	{
		return ( TestSuiteRun )getBaselineRun( ( ModelItem )testSuite );
	}

	public TestRun getLatestRun( ModelItem item )
	{
		List<TestRun> runs = getRuns( item );
		// Takes the first entry, so the result depends on getRuns keeping the store's newest-first
		// order.
		return runs.isEmpty() ? null : runs.get( 0 );
	}

	// the run marked as baseline, else the one before the latest
	public TestRun getBaselineRun( ModelItem item )
	{
		List<TestRun> runs = getRuns( item );
		WsdlProjectPro project = getProject( item );
		TestRunMetadataRepository metadata = project == null ? null : project.getTestRunMetadataRepository();
		TestRun marked = metadata == null ? null : metadata.getBaseline( item.getId() );
		// A marked baseline counts only while it is still among the item's runs; otherwise runs
		// [r3, r2, r1] give r2, and a single run gives null.
		return marked != null && runs.contains( marked ) ? marked : runs.size() > 1 ? runs.get( 1 ) : null;
	}

	// the runs of the item, newest first, also those inside runs of its parents
	public List<TestRun> getRuns( ModelItem item )
	{
		List<TestRun> result = new ArrayList<>();
		WsdlProjectPro project = getProject( item );
		TestRunHistoryEntryRepository repository = project == null ? null : project.getTestRunHistoryRepository();
		if( repository != null )
			repository.getRuns().forEach( run -> collect( run, item, result ) );
		return result;
	}

	private static void collect( TestRun run, ModelItem item, List<TestRun> result )
	{
		// Items are compared by identity; once a run matches, its children are not searched.
		if( run.getModelItem() == item )
			result.add( run );
		else
			run.getChildren().forEach( child -> collect( child, item, result ) );
	}

	public static WsdlProjectPro getProject( ModelItem item )
	{
		// Climbs the parents until a WsdlProjectPro is found, and returns null if the chain ends
		// first, for example under a plain WsdlProject.
		while( item != null && !( item instanceof WsdlProjectPro ) )
			item = item.getParent();
		return ( WsdlProjectPro )item;
	}
}

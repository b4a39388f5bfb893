/*
 * Compares two runs step by step, keyed by step id. Each run is first flattened, together with its
 * child runs, into one result per step. The latest run's steps are then checked against the
 * baseline and each match is removed; baseline steps left over at the end are reported as missing.
 */
package com.eviware.soapui.tools.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TestRunDiffTool
{
	// the TestStepDiffs of latest against baseline; none without a baseline
	public List<?> produceDiff( TestRun latest, TestRun baseline )
	{
		List<TestStepDiff> diffs = new ArrayList<>();
		// If either run is null, the result is an empty list.
		if( latest == null || baseline == null )
			return diffs;
		Map<String, TestStepResult> before = stepResults( baseline );
		stepResults( latest ).forEach( ( id, result ) -> {
			// Removing the match leaves only the baseline steps that the latest run lacks.
			TestStepResult old = before.remove( id );
			// The checks run in order, so a step whose status and response both changed is
			// reported only as STATUS_CHANGED, and a step with no change adds nothing.
			if( old == null )
				diffs.add( new TestStepDiff( result.getTestStep(), TestStepDiff.Kind.ADDED ) );
			else if( old.getStatus() != result.getStatus() )
				diffs.add( new TestStepDiff( result.getTestStep(), TestStepDiff.Kind.STATUS_CHANGED ) );
			else if( !Objects.equals( responses( old ), responses( result ) ) )
				diffs.add( new TestStepDiff( result.getTestStep(), TestStepDiff.Kind.RESPONSE_CHANGED ) );
		} );
		// Missing steps come after all the diffs from the latest run, in baseline order.
		before.values().forEach( old -> diffs.add( new TestStepDiff( old.getTestStep(), TestStepDiff.Kind.MISSING ) ) );
		return diffs;
	}

	// the last result of each step of the run, by step id
	public static Map<String, TestStepResult> stepResults( TestRun run )
	{
		Map<String, TestStepResult> results = new LinkedHashMap<>();
		if( run != null )
		{
			// Child runs go in first, so a run's own results replace any child results with the
			// same step id. A replaced key keeps its first position in the LinkedHashMap.
			run.getChildren().forEach( child -> results.putAll( stepResults( child ) ) );
			run.getResults().forEach( result -> results.put( result.getTestStep().getId(), result ) );
		}
		return results;
	}

	private static List<String> responses( TestStepResult result )
	{
		// A result that is not an exchange result gives an empty list, so two such results never
		// count as a response change.
		return result instanceof MessageExchangeTestStepResult exchanges
				? Arrays.stream( exchanges.getMessageExchanges() ).map( MessageExchange::getResponseContent ).toList()
				: List.of();
	}
}

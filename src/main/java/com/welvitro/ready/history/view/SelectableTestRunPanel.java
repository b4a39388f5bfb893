/*
 * Wraps one comparison-mode transaction log without a toolbar, made by the view factory, and
 * replays stored runs into it. A replay walks the run tree depth first: each run's item node, then
 * its children, then its own step results, numbering every step across the whole tree. The summary
 * text line and the after-run diff handling come last, so diff marks land on step lines already
 * added.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.tools.history.ComparedTestStepResult;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;

// The comparison log of a Compare tab.
public class SelectableTestRunPanel extends JPanel
{
	private final ClientTransactionLogView transactionLog;

	public SelectableTestRunPanel( ModelItem modelItem, SoapUIProViewFactory viewFactory )
	{
		super( new BorderLayout() );
		transactionLog = viewFactory.createClientTransactionLog( modelItem, new TransactionLogViewOptions( true, false ) );
		add( transactionLog, BorderLayout.CENTER );
	}

	public void clearTransactionLog()
	{
		transactionLog.clear();
	}

	public void setTransactionLogActive( boolean active )
	{
		transactionLog.setActive( active );
	}

	// Replays a stored run, compared with baseline (may be null), into the log.
	// the whole run is shown, whichever item of it is selected
	public <R extends TestRun> void populateTransactionLogWith( R run, R baseline, boolean comparison, ModelItem selected )
	{
		// A fresh one-element counter is shared by every level of the recursion, and the
		// baseline's results are looked up by step id.
		replay( run, TestRunDiffTool.stepResults( baseline ), new int[1] );
		transactionLog.displayText( run.getModelItem().getName() + " run of " + DateUtil.formatExtraFull( new Date( run.getStartTime() ) )
				+ " ended with status [" + run.getStatus() + "], time taken = " + run.getTimeTaken() + "ms", comparison, null );
		// hasBaseline tells the log which summary line to add, while the diffs it then marks come
		// from comparing the run with the baseline.
		transactionLog.handleAfterTestRun( baseline != null, new TestRunDiffTool().produceDiff( run, baseline ), comparison );
	}

	private void replay( TestRun run, Map<String, TestStepResult> baseline, int[] stepCount )
	{
		transactionLog.displayModelItemNode( run.getModelItem(), false );
		// Children are replayed before this run's own results, so a child run's steps get lower
		// numbers than its parent's.
		run.getChildren().forEach( child -> replay( child, baseline, stepCount ) );
		// Each result is paired with the baseline result of the same step id, or null when the
		// baseline has none; e.g. the third step replayed anywhere in the tree is numbered 3.
		for( TestStepResult result : run.getResults() )
			transactionLog.displayTestStepResult( new ComparedTestStepResult( result, baseline.get( result.getTestStep().getId() ) ),
					++stepCount[0], result.getTestStep().getIcon() );
	}

	public void release()
	{
		transactionLog.release();
	}
}

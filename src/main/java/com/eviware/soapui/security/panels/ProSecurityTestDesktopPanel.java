/*
 * Builds the desktop panel of a security test: a toolbar with Run, Cancel, a report button and a
 * status label, above tabs for the transaction log, the report parameters and the On Report
 * script. The panel registers itself as a run listener of the test, so each run toggles the
 * buttons, clears the log and shows the final status. The runner passed to beforeRun is kept for
 * the Cancel button. release undoes the listener registration and releases the three tab views.
 */
package com.eviware.soapui.security.panels;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTestRunListener;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.history.view.ClientTransactionLogView;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.TransactionLogViewOptions;

// A security test's panel: its runs, transaction log, report parameters and report script.
public class ProSecurityTestDesktopPanel extends ModelItemTabViewDesktopPanel<ProSecurityTest> implements SecurityTestRunListener {
	private final JButton runButton = new JButton("Run");
	private final JButton cancelButton = new JButton("Cancel");
	private final JLabel status = new JLabel();
	private final ClientTransactionLogView log;
	private final PropertyHolderTable parameters;
	private final GroovyEditorComponent scriptEditor;
	/**
	 * Written by beforeRun and read by the Cancel button's handler on the event thread; volatile
	 * so the handler sees the latest runner.
	 */
	private volatile SecurityTestRunner runner;

	@Inject
	public ProSecurityTestDesktopPanel(@Assisted ProSecurityTest securityTest, SoapUIProViewFactory viewFactory) {
		super(securityTest);
		log = viewFactory.createClientTransactionLog(securityTest, new TransactionLogViewOptions(false, true));
		log.setActive(true);
		parameters = new PropertyHolderTable(securityTest.getReportParameters());
		// The editor model reads and writes the test's On Report script, so edits in this tab go
		// straight into the model item.
		scriptEditor = new GroovyEditorComponent(new AbstractGroovyEditorModel<>(securityTest, "Report") {
			public String getScript() {
				return getModelItem().getOnReportScript();
			}

			public void setScript(String script) {
				getModelItem().setOnReportScript(script);
			}
		}, "/structure/security/report");
		buildDesktopPanelUI();
		securityTest.addSecurityTestRunListener(this);
	}

	@Override
	protected void addTabs() {
		addTabView("Transaction Log", log);
		addTabView("Report Parameters", parameters);
		addTabView("On Report Script", scriptEditor);
	}

	@Override
	protected Component buildToolbar() {
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Starts a run with a fresh, empty property map; beforeRun then disables Run and enables
		// Cancel.
		runButton.addActionListener(e -> getModelItem().run(new StringToObjectMap(), true));
		// Cancel is enabled only by setRunning(true), which beforeRun calls after storing runner,
		// so this handler acts on the run in progress.
		cancelButton.addActionListener(e -> runner.cancel("Canceled"));
		cancelButton.setEnabled(false);
		toolbar.add(runButton);
		toolbar.add(cancelButton);
		// The report button builds a report of this security test.
		toolbar.add(new JButton(new CreateReportAction(new SecurityTestCaseReport(getModelItem()), LicensedModule.SoapUIPro)));
		toolbar.add(status);
		return toolbar;
	}

	/**
	 * Listener calls may come from off the event thread, so the button and label updates are
	 * queued with invokeLater.
	 */
	private void setRunning(boolean running, String text) {
		SwingUtilities.invokeLater(() -> {
			runButton.setEnabled(!running);
			cancelButton.setEnabled(running);
			status.setText(text);
		});
	}

	// hears runs from the menu too; the runner posts the rows
	@Override
	public void beforeRun(SecurityTestRunner testRunner, TestCaseRunContext context) {
		// Stored before the buttons change, so Cancel always refers to this run.
		runner = testRunner;
		setRunning(true, "RUNNING");
		log.clear();
	}

	@Override
	public void afterRun(SecurityTestRunner testRunner, TestCaseRunContext context) {
		// Example: a runner with status FINISHED that took 1250 ms leaves the label reading
		// "FINISHED, 1250 ms".
		setRunning(false, testRunner.getStatus() + ", " + testRunner.getTimeTaken() + " ms");
	}

	@Override
	protected boolean release() {
		// Run events are stopped from reaching this panel first, then the tab views are freed; the
		// method returns true unconditionally.
		getModelItem().removeSecurityTestRunListener(this);
		log.release();
		parameters.release();
		scriptEditor.release();
		return true;
	}
}

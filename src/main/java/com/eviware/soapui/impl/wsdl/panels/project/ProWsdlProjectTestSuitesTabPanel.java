/*
 * Builds the project's test-suite tab: a toolbar with run, cancel, run-mode toggles and a report
 * button, a progress bar, the suite list with description and setup/teardown script editors, and
 * tabs for the transaction log, compare, history and coverage views. runModelItem asks the project
 * for a runner and keeps it in projectRunner. The project-run listener ignores events from any
 * other runner; for this one it drives the progress bar, attaches a transaction-log listener to
 * each suite and posts start, stop or failure messages to the event bus. When coverage exists,
 * beforeRun hooks a suite listener onto every suite, and that listener hooks a per-step coverage
 * listener onto each test case while the case runs. afterRun removes the suite hooks and refreshes
 * the coverage panel, and release removes the project listeners the constructor added.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.CoveragePanel;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.panels.support.MockProjectRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunContext;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteRunListenerAdapter;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JFocusableComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStartedMessage;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.text.Document;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

@ReadyApiEventHandler
public class ProWsdlProjectTestSuitesTabPanel extends ModelItemTabViewDesktopPanel<WsdlProjectPro> implements TransactionLogPanel, RunnableDesktopPanel {

    /**
     * Tab labels passed to addTabView. TESTSUITES_VIEW holds the inspector panel and COVERAGE_VIEW
     * holds the coverage component.
     */
    public static final String TESTSUITES_VIEW = "TestSuites";
    public static final String COVERAGE_VIEW = "Project Coverage";

    private JProgressBar progressBar;
    private JProjectTestSuiteList suiteList;

    /**
     * Field initializers run before the constructor body, so both actions exist before
     * buildDesktopPanelUI and any toolbar built from it. beforeRun, afterRun, buildToolbar and the
     * stop handler always set run and cancel to opposite enabled states.
     */
    private RunAction runAction = new RunAction();
    private CancelAction cancelAction = new CancelAction();

    private final InternalProjectListener projectListener = new InternalProjectListener();
    private GroovyEditorComponent tearDownScriptEditor;
    private GroovyEditorComponent setupScriptEditor;
    private JInspectorPanel inspectorPanel;

    private JPanel progressPanel;
    private JXToolBar toolBar;

    private WsdlProjectReport projectReport;
    private JButton reportButton;

    /**
     * Non-null only when the license check passed and the ProjectCoverage constructor returned.
     * beforeRun uses it to decide whether to hook suite listeners at all.
     */
    private ProjectCoverage projectCoverage;
    private CoverageTestRunListener coverageRunListener = new CoverageTestRunListener();
    private CoveragePanel coveragePanel;
    private InternalProjectRunListener projectRunListener = new InternalProjectRunListener();
    private InternalTestSuiteRunListener suiteRunListener = new InternalTestSuiteRunListener();
    /**
     * Holds the runner of the latest run started from this panel, and stays set after that run
     * ends so afterRun can read its status. Each project-run callback compares its runner argument
     * against this field by identity.
     */
    private WsdlProjectRunner projectRunner;

    private ReadyApiEventBus eventBus;
    private TestRunDiffTool runDiffTool;
    private LatestRunsProvider latestRunsProvider;
    private SchemaVersionChecker schemaVersionChecker;
    private JTextArea descriptionArea;
    private static final MessageSupport messages = MessageSupport.getMessages(ProWsdlProjectTestSuitesTabPanel.class);
    private CallToActionPanelHelper ctaPanelHelper;
    private Action addSuiteAction;
    private JComponent coverageComponent;

    private TestRunViews testRunViews;

    /**
     * Assisted injection: the project comes from the factory call and the other arguments from the
     * injector. testRunViews is created before the UI is built because addTabs and
     * handleTabSelection read it. The project listeners are added only after the UI exists, since
     * their callbacks touch suiteList, progressBar and the actions.
     */
    @Inject
    public ProWsdlProjectTestSuitesTabPanel(@Assisted WsdlProjectPro modelItem, ReadyApiEventBus eventBus
            , TestRunDiffTool runDiffTool, LatestRunsProvider latestRunsProvider, SchemaVersionChecker schemaVersionChecker, SoapUIProViewFactory viewFactory) {
        super(modelItem);

        this.eventBus = eventBus;
        this.runDiffTool = runDiffTool;
        this.latestRunsProvider = latestRunsProvider;
        this.schemaVersionChecker = schemaVersionChecker;

        testRunViews = viewFactory.createTestRunViews(modelItem, viewFactory);

        buildDesktopPanelUI();

        modelItem.addProjectListener(projectListener);
        modelItem.addProjectRunListener(projectRunListener);
    }

    /**
     * buildDesktopPanelUI selects the inspector named "Description" by that exact title, so
     * renaming it here breaks that selection.
     */
    protected void addEditorsTabs(JInspectorPanel inspectorPanel) {
        inspectorPanel.addInspector(new JFocusableComponentInspector(buildDescriptionPanel(), "Description", "Description for this Project", true));
        inspectorPanel.addInspector(new GroovyEditorInspector(buildSetupScriptPanel(), "Setup Script",
                "Script to run before running TestSuites"));
        inspectorPanel.addInspector(new GroovyEditorInspector(buildTearDownScriptPanel(), "TearDown Script",
                "Script to run after running TestSuites"));
    }

    private JPanel buildDescriptionPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        descriptionArea = new JUndoableTextArea(getModelItem().getDescription());
        // Every document change writes the whole text back to the project, so the model follows
        // each keystroke and needs no separate save step.
        descriptionArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                getModelItem().setDescription(descriptionArea.getText());
            }
        });

        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panel.add(new JScrollPane(descriptionArea), BorderLayout.CENTER);
        UISupport.addTitledBorder(panel, "Project Description");
        return panel;
    }

    /**
     * Returns one of three components. A valid license and a working constructor give the coverage
     * panel. An exception gives an error label and leaves coveragePanel null. A missing license
     * gives a button for the license-entry action. The caller casts the result to JComponent,
     * which all three are.
     */
    private Component buildCoverageComponent() {
        if (LicenseManagerServiceFactory.isValidSoapUIProLicensePresent()) {

            try {
                projectCoverage = new ProjectCoverage(getModelItem(), new CoverageConfig(getModelItem()), true);
                coveragePanel = new EnableableCoveragePanel(projectCoverage, true, "/features/coverage/types/project/start");

                return coveragePanel;
            } catch (Exception e) {
                e.printStackTrace();
                return new JLabel("Error: Could not build a coverage panel");
            }
        } else {
            return new JButton(EnterMissingLicenseAction.getInstance());
        }
    }

    /**
     * Called from the project-run listener only for this panel's own runner. Disables run and the
     * suite list, enables cancel and turns the bar dark green.
     */
    protected void beforeRun() {
        runAction.setEnabled(false);
        cancelAction.setEnabled(true);
        suiteList.setEnabled(false);
        progressBar.setForeground(Color.GREEN.darker());
        if (reportButton != null)
            reportButton.setEnabled(false);

        // Clears earlier coverage results and hooks the suite listener onto every suite, enabled
        // or not. Nothing is hooked without coverage, since the suite listener's only job is to
        // attach coverageRunListener.
        if (projectCoverage != null) {
            projectCoverage.clear();

            for (TestSuite testSuite : getModelItem().getTestSuiteList()) {
                testSuite.addTestSuiteRunListener(suiteRunListener);
            }
        }
    }

    /**
     * Undoes beforeRun. It reads status and failure from projectRunner, so it relies on being
     * called only for a run this panel started.
     */
    protected void afterRun() {
        if (coveragePanel != null) {
            coveragePanel.update();
            for (TestSuite testSuite : getModelItem().getTestSuiteList()) {
                testSuite.removeTestSuiteRunListener(suiteRunListener);
            }
        }

        runAction.setEnabled(true);
        cancelAction.setEnabled(false);
        suiteList.setEnabled(true);
        // The final status replaces the "Running <suite>" text. The bar turns red when the runner
        // reports failure and dark green otherwise.
        progressBar.setString(projectRunner.getStatus().toString());
        progressBar.setForeground(projectRunner.isFailed() ? Color.RED : Color.GREEN.darker());

        if (reportButton != null)
            reportButton.setEnabled(true);
    }

    /**
     * Hands the run to the shared views and then switches to the compare tab, not to the
     * transaction log tab.
     */
    @Override
    public void showTransactionLog(TestRun testRun, ModelItem modelItem) {
        testRunViews.showTransactionLog(testRun, modelItem);
        showView(TestRunViews.COMPARE_VIEW);
    }

    @Override
    protected void handleTabSelection(String label) {
        // Forwarded so the shared run views can react when their own tabs are selected.
        super.handleTabSelection(label);
        testRunViews.handleTabSelection(label);

    }

    /**
     * Bridges suite level to case level. Each test case carries the coverage listener only from
     * beforeTestCase to afterTestCase, so coverage sees only steps of cases run while the hook is
     * in place.
     */
    private class InternalTestSuiteRunListener extends TestSuiteRunListenerAdapter {
        @Override
        public void beforeTestCase(TestSuiteRunner testSuiteRunner, TestSuiteRunContext testSuiteRunContext, TestCase testCase) {
            testCase.addTestRunListener(coverageRunListener);
        }

        @Override
        public void afterTestCase(TestSuiteRunner testSuiteRunner, TestSuiteRunContext testSuiteRunContext, TestCaseRunner testCaseRunner) {
            testCaseRunner.getTestCase().removeTestRunListener(coverageRunListener);
        }
    }

    /**
     * Adds each step result to projectCoverage. It returns early when the panel is an
     * EnableableCoveragePanel with coverage switched off. Any exception is logged instead of being
     * thrown back into the running test case.
     */
    private final class CoverageTestRunListener extends TestRunListenerAdapter {
        @Override
        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
            try {
                if (coveragePanel instanceof EnableableCoveragePanel
                        && !((EnableableCoveragePanel) coveragePanel).isCoverageEnabled()) {
                    return;
                }
                projectCoverage.accumulateTestStep(result);
            } catch (Exception e) {
                SoapUI.logError(e);
            }
        }
    }

    /**
     * Registered on the project for the panel's whole life, so it hears every run of the project.
     * Each callback first returns for runners other than projectRunner. finishedSuiteCount and
     * transactionLogListener are per-run state that beforeRun resets.
     */
    private class InternalProjectRunListener implements ProjectRunListener {
        private TransactionLogRunListener transactionLogListener;
        private int finishedSuiteCount;

        public void beforeRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
            if (projectRunner != ProWsdlProjectTestSuitesTabPanel.this.projectRunner) {
                return;
            }

            ProWsdlProjectTestSuitesTabPanel.this.beforeRun();

            suiteList.reset();

            // The maximum is the enabled suite count, while buildToolbar started with the total.
            // With 3 of 5 suites enabled the bar runs from 0 to 3, one step per finished suite.
            progressBar.setMaximum(getModelItem().getEnabledTestSuiteCount());
            progressBar.setValue(0);
            progressBar.setString("");

            finishedSuiteCount = 0;

            // Extended logs are on when the project runs suites in parallel or any one suite runs
            // in parallel. A sequential project with a single parallel suite still gets them.
            boolean showExtendedLogs = getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL || hasParallelSuites();

            // A fresh log listener for each run. beforeTestSuite and afterTestSuite attach and
            // detach it one suite at a time.
            transactionLogListener = new TransactionLogRunListener(getModelItem(), eventBus, showExtendedLogs);

            eventBus.post(new TestRunStartedMessage(getModelItem(),
                    "Project ["
                            + projectRunner.getProject().getName() + "] started at "
                            + DateUtil.formatExtraFull(new Date())
                    , true, showExtendedLogs, true, getModelItem()));
        }

        /**
         * Stops at the first parallel suite and gives false for a project with no suites.
         */
        private boolean hasParallelSuites() {
            for (WsdlTestSuite testSuite : getModelItem().getTestSuiteList()) {
                if (testSuite.getRunType() == TestSuite.TestSuiteRunType.PARALLEL) {
                    return true;
                }

            }
            return false;
        }

        public void afterRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
            if (projectRunner != ProWsdlProjectTestSuitesTabPanel.this.projectRunner) {
                return;
            }

            // Stop, cancel and failure messages and the history diff are posted only for
            // sequential project runs. A parallel run posts none of them here, but it still gets
            // the panel cleanup below.
            if (getModelItem().getRunType() == TestSuite.TestSuiteRunType.SEQUENTIAL) {
                // After the identity check above, the field and the parameter are the same runner,
                // so mixing them here reads one object.
                String projectName = ProWsdlProjectTestSuitesTabPanel.this.projectRunner.getProject().getName();
                // Canceled is tested before failed. Both post a TestRunFailedMessage with the
                // runner's reason. Any other status posts a TestRunStoppedMessage that carries the
                // run context's execution id.
                if (ProWsdlProjectTestSuitesTabPanel.this.projectRunner.getStatus() == TestRunner.Status.CANCELED) {
                    eventBus.post(new TestRunFailedMessage("Project [" + projectName + "] canceled ["
                            + ProWsdlProjectTestSuitesTabPanel.this.projectRunner.getReason() + "], time taken = "
                            + projectRunner.getTimeTaken(), getModelItem()));
                } else if (ProWsdlProjectTestSuitesTabPanel.this.projectRunner.getStatus() == TestRunner.Status.FAILED) {
                    eventBus.post(new TestRunFailedMessage("Project [" + projectName + "] failed ["
                            + ProWsdlProjectTestSuitesTabPanel.this.projectRunner.getReason() + "], time taken = "
                            + projectRunner.getTimeTaken(), getModelItem()));
                } else {
                    eventBus.post(new TestRunStoppedMessage("Project [" + projectName + "] finished with status ["
                            + ProWsdlProjectTestSuitesTabPanel.this.projectRunner.getStatus() + "], time taken = "
                            + projectRunner.getTimeTaken(), getModelItem(), ((WsdlProjectRunContext) projectRunner.getRunContext()).getExecutionId()));
                }

                // The diff needs test history enabled and a store schema the checker accepts.
                // Otherwise no AfterTestRunMessage is posted.
                if (TestHistory.isEnabled() && schemaVersionChecker.isCompatibleWithSchema()) {
                    publishDiffMessage();
                }
            }

            // Resets the toolbar, list and progress bar for every run of this runner, whether
            // sequential or parallel.
            ProWsdlProjectTestSuitesTabPanel.this.afterRun();
        }

        /**
         * Diffs the latest stored run against the baseline. The baseline may be null, and the
         * boolean in the message records whether one was found.
         */
        private void publishDiffMessage() {
            ProjectRun latestRun = latestRunsProvider.getLatestRun(getModelItem());
            ProjectRun baseline = latestRunsProvider.getBaselineRun(getModelItem());
            List diffs = runDiffTool.produceDiff(latestRun, baseline);
            eventBus.post(new AfterTestRunMessage(getModelItem(), baseline != null, diffs, true));
        }

        public void beforeTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite) {
            if (projectRunner != ProWsdlProjectTestSuitesTabPanel.this.projectRunner) {
                return;
            }

            progressBar.setString("Running " + testSuite.getName());
            // Because the listener is detached in afterTestSuite, it stays on a suite only while
            // that suite runs under this project run.
            testSuite.addTestSuiteRunListener(transactionLogListener);
        }

        public void afterTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner) {
            if (projectRunner != ProWsdlProjectTestSuitesTabPanel.this.projectRunner) {
                return;
            }

            // Pre-increment makes the bar count finished suites: when the first suite completes
            // the value becomes 1.
            progressBar.setValue(++finishedSuiteCount);
            testRunner.getTestSuite().removeTestSuiteRunListener(transactionLogListener);
        }
    }

    /**
     * Announces the start under the project id on the core event bus and to the test monitor, then
     * starts the run. buildToolbar and CancelAction consult that monitor record. The null check
     * covers a run call that returns no runner.
     */
    @Override
    public void runModelItem() {
        String id = getModelItem().getId();
        ReadyApiCoreModule.getEventBus().post(new TestModelItemStartedMessage(id));
        SoapUI.getTestMonitor().modelItemStarted(id);
        runProject();
        if (projectRunner != null) {
            projectRunner.setStartedFromGui(true);
        }
    }

    @Override
    public void cancel() {
        // Cancels only a runner this panel started that is still running. The toolbar's
        // CancelAction goes through the test monitor instead.
        if (projectRunner != null && projectRunner.isRunning()) {
            projectRunner.cancel(null);
        }
    }

    @Override
    public JComponent getToolBar() {
        return toolBar;
    }

    public JPanel getProgressPanel() {
        return progressPanel;
    }

    /**
     * Tab order: suites, transaction log, compare, history, coverage. inspectorPanel and
     * coverageComponent must already be set by buildInspectorPanel.
     */
    @Override
    protected void addTabs() {
        addTabView(TESTSUITES_VIEW, inspectorPanel.getComponent());
        addTabView(TestRunViews.TRANSACTION_LOG_VIEW, testRunViews.getTransactionLogView());
        addTabView(TestRunViews.COMPARE_VIEW, testRunViews.getCompareView());
        addTabView(TestRunViews.HISTORY_VIEW, testRunViews.getHistoryView());
        addTabView(COVERAGE_VIEW, coverageComponent);
    }


    @Override
    protected void buildDesktopPanelUI() {
        // Runs before the superclass build so that inspectorPanel and coverageComponent, which
        // addTabs reads, already exist.
        buildInspectorPanel();

        super.buildDesktopPanelUI();

        //show description section if project has description and setting to show descriptions
        if (StringUtils.hasContent(getModelItem().getDescription()) && getModelItem().getSettings().getBoolean(UISettings.SHOW_DESCRIPTIONS)) {
            inspectorPanel.setCurrentInspector("Description");
        }

        setMinimumSize(new Dimension(500, 500));
    }

    protected JProjectTestSuiteList getTestSuiteList() {
        return suiteList;
    }

    protected Component buildToolbar() {
        // The first column holds the toolbar and the second grows to fill with the progress panel.
        // The row is fixed at 24 pixels.
        JPanel panel = new JPanel(new MigLayout("", "0[]8[grow, fill]0", "0[24!]0"));

        // The initial button state comes from the test monitor, so a panel opened while the
        // project is still running shows cancel enabled.
        if (SoapUI.getTestMonitor().hasRunningTestModelItem(getModelItem().getId())) {
            cancelAction.setEnabled(true);
            runAction.setEnabled(false);
        } else {
            cancelAction.setEnabled(false);
            runAction.setEnabled(true);
        }

        toolBar = UISupport.createToolbar();
        addToolbarActions(toolBar);

        toolBar.addGlue();
        toolBar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction("/structure/suites/start")));

        panel.add(toolBar);


        // Starts with the total suite count; the run listener's beforeRun resets the maximum to
        // the enabled count.
        progressBar = new JProgressBar(0, getModelItem().getTestSuiteCount());
        progressPanel = UISupport.createProgressBarPanel(
                progressBar, 0, false);
        panel.add(progressPanel);

        return panel;
    }

    protected void addToolbarActions(JXToolBar toolbar) {
        toolbar.add(UISupport.createToolbarButton(runAction));
        toolbar.add(UISupport.createToolbarButton(cancelAction));
        toolbar.addRelatedGap();

        // The group keeps only one run-mode toggle selected. Each toggle writes the run type
        // straight to the project, where the run listener reads it at start and end.
        ButtonGroup group = new ButtonGroup();

        // Built as selected, then setSelected overrides that from the project's current run type.
        JToggleButton sequentialButton = new JToggleButton(UISupport.createImageIcon("/sequential.gif"), true);
        sequentialButton.setToolTipText("The selected TestSuites are run in sequence");
        sequentialButton.setPreferredSize(UISupport.getPreferredButtonSize());
        sequentialButton.setSelected(getModelItem().getRunType() == TestSuite.TestSuiteRunType.SEQUENTIAL);
        sequentialButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getModelItem().setRunType(TestSuite.TestSuiteRunType.SEQUENTIAL);
            }
        });
        group.add(sequentialButton);

        JToggleButton parallellButton = new JToggleButton(UISupport.createImageIcon("/parallell.gif"));
        parallellButton.setToolTipText("The selected TestSuites are run in parallel");
        parallellButton.setPreferredSize(UISupport.getPreferredButtonSize());
        parallellButton.setSelected(getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL);
        parallellButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getModelItem().setRunType(TestSuite.TestSuiteRunType.PARALLEL);
            }
        });
        group.add(parallellButton);

        toolbar.addUnrelatedGap();
        toolbar.add(sequentialButton);
        toolbar.addRelatedGap();

        toolbar.add(parallellButton);

        // report generation
        if (SoapUI.getSettings().getBoolean("Disable Reporting")) {
            reportButton = UISupport.createToolbarButton(new CreateDisabledReportAction());
            toolbar.add(reportButton);
        } else {
            projectReport = new WsdlProjectReport(getModelItem());
            reportButton = UISupport.createToolbarButton(new CreateReportAction(projectReport, LicensedModule.SoapUIPro));
            toolbar.add(reportButton);
        }
    }

    private void buildInspectorPanel() {
        JLabel learnMoreLabel = UISupport.createLabelLink("/structure/projects/intro/start",
                messages.get("ProWsdlProjectTestSuitesTabPanel.Form.LearnAbout"));
        // buildTestSuiteList creates suiteList and addSuiteAction here, before the editor tabs and
        // the coverage component are added.
        inspectorPanel = JInspectorPanelFactory.build(buildTestSuiteList(getModelItem()), learnMoreLabel);
        addEditorsTabs(inspectorPanel);
        coverageComponent = (JComponent) buildCoverageComponent();
    }

    protected GroovyEditorComponent buildTearDownScriptPanel() {
        tearDownScriptEditor = new GroovyEditorComponent(new TearDownScriptGroovyEditorModel(getModelItem()), "/structure/suites/scripts/types/teardown");
        return tearDownScriptEditor;
    }

    protected GroovyEditorComponent buildSetupScriptPanel() {
        setupScriptEditor = new GroovyEditorComponent(new SetupScriptGroovyEditorModel(getModelItem()), "/structure/suites/scripts/types/setup");
        return setupScriptEditor;
    }

    protected JComponent buildTestSuiteList(WsdlProject project) {
        suiteList = new JProjectTestSuiteList(project);

        JPanel contentPanel = new JPanel(new BorderLayout());
        // buildSuiteListToolbar assigns addSuiteAction, so it must run before the call-to-action
        // helper below is handed that action.
        contentPanel.add(buildSuiteListToolbar(), BorderLayout.NORTH);

        JScrollPane scrollList = new JScrollPane(suiteList);
        ctaPanelHelper = new CallToActionPanelHelper(messages.get("ProWsdlProjectTestSuitesTabPanel.CTA.Text"),
                addSuiteAction, messages.get("ProWsdlProjectTestSuitesTabPanel.CTA.ButtonText"), scrollList);

        updateCtaVisibility();
        contentPanel.add(ctaPanelHelper.getComponent(), BorderLayout.CENTER);
        return contentPanel;
    }

    private void updateCtaVisibility() {
        // Shows the suite list when the project has at least one suite and the call-to-action
        // panel when it has none. The project listener calls this on every add and remove.
        ctaPanelHelper.showContentPanel(getModelItem().getTestSuiteCount() > 0);
    }

    private Component buildSuiteListToolbar() {
        JXToolBar toolbar = UISupport.createToolbar();
        addSuiteAction = SwingActionDelegate.createDelegate("AddNewTestSuiteAction", getModelItem(), null, "/test_suite.png");
        toolbar.add(UISupport.createToolbarButton(addSuiteAction));
        toolbar.addGlue();

        toolbar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction("/structure/suites/start")));

        return toolbar;
    }

    @Override
    protected boolean release() {
        if (projectReport != null) {
            projectReport.release();
        }

        if (coveragePanel != null) {
            coveragePanel.release();
        }

        if (projectCoverage != null) {
            projectCoverage.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        if (testRunViews != null) {
            testRunViews.release();
        }

        if (setupScriptEditor != null) {
            setupScriptEditor.release();
        }
        if (tearDownScriptEditor != null) {
            tearDownScriptEditor.release();
        }
        if (suiteList != null) {
            suiteList.release();
        }

        getModelItem().removeProjectRunListener(projectRunListener);
        getModelItem().removeProjectListener(projectListener);

        return super.release();
    }

    public void runProject() {
        // Replaces projectRunner with the new run. Callbacks from any earlier runner are ignored
        // from then on.
        projectRunner = getModelItem().run(new StringToObjectMap(), true);
    }

    /**
     * Re-enables run and refreshes the empty-list panel whenever a suite is added or removed.
     */
    private final class InternalProjectListener extends ProjectListenerAdapter {
        @Override
        public void testSuiteAdded(TestSuite testSuite) {
            runAction.setEnabled(true);
            updateCtaVisibility();
        }

        @Override
        public void testSuiteRemoved(TestSuite testSuite) {
            runAction.setEnabled(true);
            updateCtaVisibility();
        }
    }

    private class RunAction extends AbstractAction {
        public RunAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/start.png"));
            putValue(SHORT_DESCRIPTION, "Runs the selected TestSuites");
        }

        public void actionPerformed(ActionEvent e) {
            // The action is tracked after the run has been started.
            runModelItem();
            Analytics.trackAction(ReadyApiActions.RUN_PROJECT);
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/stop.png"));
            putValue(SHORT_DESCRIPTION, "Cancels ongoing TestSuite runs");
        }

        public void actionPerformed(ActionEvent e) {
            // The monitor also knows a run started elsewhere, which this panel holds no runner for.
            SoapUI.getTestMonitor().cancelRun(getModelItem().getId(), "Cancelled from UI");
        }
    }

    /**
     * Maps the variable names visible to the project setup and teardown scripts to class names for
     * the script editor. The postfix tells which of the two scripts the model stands for.
     */
    private abstract class ScriptGroovyEditorModel extends AbstractGroovyEditorModel<WsdlProjectPro> {
        public ScriptGroovyEditorModel(WsdlProjectPro modelItem, String postfix) {
            super(modelItem, postfix);

            setKeywordType("virtRunner", ReadyApiVirtRunner.class.getName());
            setKeywordType("log", Logger.class.getName());
            setKeywordType("runner", ProjectRunner.class.getName());
            setKeywordType("context", ProjectRunContext.class.getName());
            setKeywordType("project", WsdlProject.class.getName());

        }
    }

    private class SetupScriptGroovyEditorModel extends ScriptGroovyEditorModel {
        public SetupScriptGroovyEditorModel(WsdlProjectPro modelItem) {
            super(modelItem, "Setup");
        }

        public String getScript() {
            return getModelItem().getBeforeRunScript();
        }

        public void setScript(String script) {
            getModelItem().setBeforeRunScript(script);
        }

        @Override
        public Action createRunAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        MockProjectRunner mockRunner = new MockProjectRunner(getModelItem());
                        getModelItem().runBeforeRunScript(mockRunner.getRunContext(), mockRunner);
                    } catch (Exception ex) {
                        UISupport.showErrorMessage(ex);
                    }
                }
            };
        }
    }

    private class TearDownScriptGroovyEditorModel extends ScriptGroovyEditorModel {
        public TearDownScriptGroovyEditorModel(WsdlProjectPro modelItem) {
            super(modelItem, "TearDown");
        }

        public String getScript() {
            return getModelItem().getAfterRunScript();
        }

        public void setScript(String script) {
            getModelItem().setAfterRunScript(script);
        }

        @Override
        public Action createRunAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        MockProjectRunner mockRunner = new MockProjectRunner(getModelItem());
                        getModelItem().runAfterRunScript(mockRunner.getRunContext(), mockRunner);
                    } catch (Exception ex) {
                        UISupport.showErrorMessage(ex);
                    }
                }
            };
        }
    }

    /**
     * Null until the first run is started from this panel.
     */
    public WsdlProjectRunner getProjectRunner() {
        return projectRunner;
    }

    @Handler
    public void onProjectStopNotification(TestModelItemStoppedMessage message) {
        if (getModelItem().getId().equals(message.getModuleItemId())) {
            runAction.setEnabled(true);
            cancelAction.setEnabled(false);
        }
    }

}

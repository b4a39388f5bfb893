/*
 * Shows one test suite as a tabbed panel with five tabs: the test case list, the transaction log,
 * the compare view, the history view and coverage. The first tab also holds inspectors for the
 * description, properties, setup and teardown scripts, the report script and report parameters.
 * The run toolbar starts and cancels suite runs. The suite-level run listener keeps the progress
 * bar, buttons and coverage in step with the run and posts start, step, failure and stop messages
 * to the event bus. Tag filtering links three parts: a sorted check model of tag names, the combo
 * box that shows it, and the suite's filter, which the model's check events reapply. The suite
 * listeners are added in the constructor once the UI exists and are removed again in onClose.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.DeleteTestCaseAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestSuiteRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JFocusableComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.KeySensitiveModelItemTabViewDesktopPanel;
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
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TestStepNeighborUpdateMessage;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.Document;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.japura.gui.AbstractComboBox;
import org.japura.gui.BatchSelection;
import org.japura.gui.CheckComboBox;
import org.japura.gui.EmbeddedComponent;
import org.japura.gui.event.ListCheckListener;
import org.japura.gui.event.ListEvent;
import org.japura.gui.event.ListLockListener;
import org.japura.gui.event.ListModelListener;
import org.japura.gui.model.ListCheckModel;
import org.japura.gui.renderer.CheckListRenderer;

/**
 * Displays a WsdlTestSuite.
 */

@ReadyApiEventHandler
public class ProWsdlTestSuiteDesktopPanel extends KeySensitiveModelItemTabViewDesktopPanel<WsdlTestSuite>
		implements TransactionLogPanel, RunnableDesktopPanel<WsdlTestSuite> {

	/**
	 * Used for the tag selector icon, its dimmed disabled icon, and the image in the empty-tags
	 * info popup.
	 */
	private static final String TAG_ICON_PATH = "/tag.png";
	/**
	 * Kept in fields so that onClose can remove the same instances the constructor registered.
	 */
	private final InternalTestSuiteListener suiteListener = new InternalTestSuiteListener();
	private final InternalTestSuiteRunListener suiteRunListener = new InternalTestSuiteRunListener();
	private static final MessageSupport messages = MessageSupport.getMessages(ProWsdlTestSuiteDesktopPanel.class);
	private JButton reportButton;
	/**
	 * The coverage fields stay null when no valid license is present or coverage set-up throws, so
	 * every use checks for null first.
	 */
	private ProjectCoverage projectCoverage;
	private EnableableCoveragePanel coveragePanel;
	private CoverageTestRunListener coverageRunListener;
	/**
	 * Only created when reporting is enabled; otherwise the report button uses the disabled report
	 * action.
	 */
	private WsdlTestSuiteReport suiteReport;
	private GroovyEditorComponent reportScriptEditor;
	private PropertyHolderTable reportParametersTable;
	private JProgressBar progressBar;
	private JTestSuiteTestCaseList testCaseList;
	/**
	 * Both actions exist before the constructor body runs, so buildToolbar can set their enabled
	 * state.
	 */
	private RunAction runAction = new RunAction();
	private CancelAction cancelAction = new CancelAction();
	private JTextArea descriptionArea;
	private PropertyHolderTable propertiesTable;
	private JInspectorPanel inspectorPanel;
	/**
	 * Holds the runner from the last run started in this panel; it is kept after that run ends and
	 * is null until the first run.
	 */
	private WsdlTestSuiteRunner testSuiteRunner;
	private JXToolBar toolBar;
	private JPanel progressPanel;
	private ReadyApiEventBus eventBus;
	private LatestRunsProvider latestRunsProvider;
	private TestRunDiffTool runDiffTool;
	private TagDropDownSelector tagSelector;
	/**
	 * Holds the tag names shown in the filter combo box; its check events drive applyTagFilter.
	 */
	private ListCheckModel tagListModel;
	private JLabel testCaseCountLabel;
	/**
	 * True shows only the matching test cases and false hides them; it is passed inverted to the
	 * suite filter and set by FilterModifierButton.
	 */
	private boolean showFilterMode;
	/**
	 * True requires a test case to carry every checked tag, false any of them; the radio buttons
	 * in TagComboBox switch it.
	 */
	private boolean tagMatchAll = true;
	private SchemaVersionChecker schemaChecker;
	private static final String TEST_CASES_TAB = "TestCases";
	private static final String COVERAGE_TAB = "Coverage";

	private RoundedButton deleteButton;
	/**
	 * Supplies the delete action with the currently selected test case, or null when nothing is
	 * selected.
	 */
	private TestCaseTargetProvider targetProvider;
	private CallToActionPanelHelper callToActionHelper;
	private Action addTestCaseAction;
	private TestCaseListPropertyChangeListener testCaseListListener;
	private SwingActionDelegate<WsdlTestCase> deleteActionDelegate;
	private JComponent coverageComponent;
	private SoapUIProViewFactory viewFactory;
	private TestRunViews testRunViews;

	/**
	 * schemaChecker and testRunViews are set before the UI is built because the build reads
	 * testRunViews when adding tabs; the other services are set afterwards and are only read later
	 * by the run listener and history code.
	 */
	@Inject
	public ProWsdlTestSuiteDesktopPanel(@Assisted WsdlTestSuite modelItem, ReadyApiEventBus eventBus,
	                                    LatestRunsProvider latestRunsProvider, TestRunDiffTool runDiffTool,
	                                    SchemaVersionChecker schemaChecker, SoapUIProViewFactory viewFactory) {
		super(modelItem);
		this.schemaChecker = schemaChecker;
		this.testRunViews = viewFactory.createTestRunViews(modelItem, viewFactory);
		buildDesktopPanelUI();
		this.latestRunsProvider = latestRunsProvider;
		this.runDiffTool = runDiffTool;
		this.eventBus = eventBus;
		this.viewFactory = viewFactory;

		// The listeners are registered after the UI is built because their callbacks touch the
		// progress bar, the test case list and the tag model.
		modelItem.addTestSuiteListener(suiteListener);
		modelItem.addTestSuiteRunListener(suiteRunListener);
	}

	/**
	 * initInspectors must run before the Description inspector is selected and before the
	 * superclass builds the panel, because both need inspectorPanel. Description opens first only
	 * when the suite has a description and the show-descriptions setting is on.
	 */
	@Override
	protected void buildDesktopPanelUI() {
		initInspectors();
		if (StringUtils.hasContent(getModelItem().getDescription())
				&& getModelItem().getSettings().getBoolean(UISettings.SHOW_DESCRIPTIONS)) {
			inspectorPanel.setCurrentInspector("Description");
		}
		super.buildDesktopPanelUI();
		setPreferredSize(new Dimension(500, 500));
	}

	/**
	 * The test case list and its toolbar are built first, then the editor inspectors; the coverage
	 * component is created last and kept for addTabs.
	 */
	private void initInspectors() {
		JLabel descriptionLabel = UISupport.createLabelLink(
				"/structure/suites/start",
				messages.get("ProWsdlTestSuiteDesktopPanel.Form.LearnAbout"));
		inspectorPanel = JInspectorPanelFactory.build(buildTestCaseList(getModelItem()), descriptionLabel);
		addEditorTabs(inspectorPanel);
		this.coverageComponent = createCoveragePanel();
	}

	@Override
	public JXToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * The coverage tab gets whatever createCoveragePanel returned: the coverage panel, an error
	 * label, or a license button.
	 */
	protected void addTabs() {
		addTabView(TEST_CASES_TAB, inspectorPanel.getComponent());
		addTabView(TestRunViews.TRANSACTION_LOG_VIEW, testRunViews.getTransactionLogView());
		addTabView(TestRunViews.COMPARE_VIEW, testRunViews.getCompareView());
		addTabView(TestRunViews.HISTORY_VIEW, testRunViews.getHistoryView());
		addTabView(COVERAGE_TAB, coverageComponent);
	}

	/**
	 * After the run is handed to the views, the panel switches to the compare view, not to the
	 * transaction log tab.
	 */
	@Override
	public void showTransactionLog(TestRun testRun, ModelItem context) {
		testRunViews.showTransactionLog(testRun, context);
		showView(TestRunViews.COMPARE_VIEW);

	}

	/**
	 * The toolbar is created before the call-to-action helper because the toolbar sets
	 * addTestCaseAction, which the helper reuses for its button. testCaseList must exist before
	 * the toolbar, which reads its selection.
	 */
	protected JComponent buildTestCaseList(WsdlTestSuite boundModelItem) {
		testCaseList = new JTestSuiteTestCaseList(boundModelItem);

		testCaseListListener = new TestCaseListPropertyChangeListener();
		testCaseList.addPropertyChangeListener(testCaseListListener);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createTestCaseToolbar(), BorderLayout.NORTH);
		JScrollPane testCaseListScrollPane = new JScrollPane(testCaseList);

		callToActionHelper = new CallToActionPanelHelper(
				messages.get("ProWsdlTestSuiteDesktopPanel.CTA.Text"),
				addTestCaseAction,
				messages.get("ProWsdlTestSuiteDesktopPanel.CTA.ButtonText"), testCaseListScrollPane);
		updateCallToActionVisibility();
		panel.add(callToActionHelper.getComponent(), BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Shows the scrollable list when the suite has at least one test case and the call-to-action
	 * panel when it has none; the suite listener calls it on every add and remove.
	 */
	private void updateCallToActionVisibility() {
		callToActionHelper.showContentPanel(getModelItem().getTestCaseCount() > 0);
	}

	/**
	 * The eight layout columns hold add, delete, a separator, the tag selector, a separator, the
	 * growing count label, the filter mode button and the tag filter box.
	 */
	private Component createTestCaseToolbar() {
		JPanel panel = new JPanel(new MigLayout("", "[]3[][][][][grow, fill][]3[]", "min!"));
		panel.setBorder(BorderFactory.createEmptyBorder());
		panel.setBackground(Color.WHITE);
		panel.setName("toolbar");

		RoundedButton addButton = new RoundedButton();
		addTestCaseAction = SwingActionDelegate.createDelegate("AddNewTestCaseAction", getModelItem(), null,
				"/add.png");
		addButton.setAction(addTestCaseAction);
		addButton.setText("");

		deleteButton = new RoundedButton();
		targetProvider = new TestCaseTargetProvider();
		deleteActionDelegate = SwingActionDelegate.createDelegate(new DeleteTestCaseAction(), null, null, "/delete.png");
		deleteActionDelegate.setTargetProvider(targetProvider);
		deleteButton.setAction(deleteActionDelegate);
		deleteButton.setText("");

		// Stays disabled until the selection listener reports a selected test case.
		deleteButton.setEnabled(false);

		panel.add(addButton);
		panel.add(deleteButton);
		panel.add(createVerticalSeparator());

		tagSelector = new TagDropDownSelector();
		tagSelector.addTagSelectorListener(new InternalTagSelectorListener());
		tagSelector.setIcon(UISupport.createImageIcon(TAG_ICON_PATH));
		tagSelector.setDisabledIcon(UISupport.createImageIcon(TAG_ICON_PATH, 1.3));
		// Tags can only be edited on a selected test case, so the selector starts disabled when
		// nothing is selected.
		tagSelector.setEnabled(testCaseList.getSelectedTestCase() != null);
		tagSelector.setToolTipText(messages.get("ProWsdlTestSuiteDesktopPanel.Tags.Selector.Tooltip"));
		panel.add(tagSelector);

		panel.add(createVerticalSeparator());

		testCaseCountLabel = new JLabel();
		updateTestCaseCountLabel();

		panel.add(testCaseCountLabel);
		panel.add(new FilterModifierButton(), "align right");
		// Creating the filter box also creates tagListModel; until then applyTagFilter returns at
		// once.
		panel.add(createTagFilterBox(), "align right");

		return panel;
	}

	/**
	 * A 1-pixel-wide panel in the default border colour, 16 pixels high by default and at most 30,
	 * used as a divider between toolbar groups.
	 */
	public Component createVerticalSeparator() {
		JPanel sep = new JPanel();
		sep.setBackground(GlobalStyles.defaultBorderColor());
		sep.setMaximumSize(new Dimension(1, 30));
		sep.setPreferredSize(new Dimension(1, 16));
		return sep;
	}

	/**
	 * The check listener is attached before refreshTagList fills the model. Any later check or
	 * uncheck reapplies the suite filter. On the first fill nothing is checked yet, so no filter
	 * is applied.
	 */
	private Component createTagFilterBox() {
		TagComboBox filterBox = new TagComboBox();
		filterBox.setPreferredSize(new Dimension(200, 24));
		filterBox.setEmbeddedComponent(new EmbeddedComponent(new BatchSelection.Link()));
		tagListModel = new SortedTagListCheckModel();
		tagListModel.addListCheckListener(new ListCheckListener() {
			@Override
			public void removeCheck(ListEvent e) {
				applyTagFilter();
			}

			@Override
			public void addCheck(ListEvent e) {
				applyTagFilter();
			}
		});
		filterBox.setModel(tagListModel);
		refreshTagList();
		return filterBox;
	}

	/**
	 * The started message and the monitor notice go out before the run starts. The runner is
	 * marked as started from the GUI only if it is still running when run returns.
	 */
	public void runModelItem() {
		String moduleItemId = getModelItem().getId();
		ReadyApiCoreModule.getEventBus().post(new TestModelItemStartedMessage(moduleItemId));
		SoapUI.getTestMonitor().modelItemStarted(moduleItemId);
		runTestSuite();

		if (testSuiteRunner != null && testSuiteRunner.isRunning()) {
			testSuiteRunner.setStartedFromGui(true);
		}
	}

	/**
	 * Cancels only a runner this panel started; CancelAction goes through the test monitor
	 * instead.
	 */
	public void cancel() {
		if (testSuiteRunner != null && testSuiteRunner.isRunning()) {
			testSuiteRunner.cancel(null);
		}
	}

	/**
	 * Starts the suite with an empty property map and keeps the returned runner for cancel and
	 * beforeRun.
	 */
	protected void runTestSuite() {
		testSuiteRunner = getModelItem().run(new StringToObjectMap(), true);
	}

	/**
	 * The run and cancel states come from the test monitor, so a panel opened while this suite is
	 * running shows cancel enabled. The progress bar maximum starts as the test case count and is
	 * seeded from the last run results.
	 */
	@Override
	protected JComponent buildToolbar() {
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

		progressBar = new JProgressBar(0, getModelItem().getTestCaseCount());
		progressPanel = UISupport.createProgressBarPanel(progressBar, 0, false);
		updateProgressBar();

		JPanel panel = new JPanel(new MigLayout("", "0[]8[grow, fill]0", "0[24!]0"));
		panel.add(toolBar);
		panel.add(progressPanel);
		return panel;
	}

	/**
	 * Walks the test cases in order and skips those with no recorded last status. A FAILED status
	 * turns the bar red, shows that status and stops the walk. A FINISHED status turns it green,
	 * and any other status keeps the colour; each case found sets the bar's text to its status. A
	 * value of 1 marks that some status was found, and the bar is then filled to its maximum; with
	 * no status at all the text is cleared. Example: statuses FINISHED, FAILED and none give a
	 * green FINISHED text, then a red FAILED text, then the walk stops.
	 */
	private void updateProgressBar() {
		progressBar.getModel().setMaximum(getModelItem().getTestCaseCount());

		boolean errors = false;
		for (TestCase testCase : getModelItem().getTestCaseList()) {
			TestRunner.Status status = SoapUI.getTestMonitor().getLastRunStatus(testCase);
			if (status == null) {
				continue;
			}

			if (status == TestRunner.Status.FAILED) {
				progressBar.setForeground(Color.RED);
				errors = true;
			} else if (status == TestRunner.Status.FINISHED) {
				progressBar.setForeground(Color.GREEN.darker());
			}
			progressBar.setString(String.valueOf(status));
			progressBar.setValue(1);

			if (errors) {
				break;
			}
		}

		if (progressBar.getValue() == 0) {
			progressBar.setIndeterminate(false);
			progressBar.setString("");
		} else {
			progressBar.setValue(progressBar.getMaximum());
		}
	}

	public JPanel getProgressPanel() {
		return progressPanel;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * The setup and teardown editors come from the superclass call, so property expansion popups
	 * can only be enabled on them after it returns.
	 */
	@Override
	protected void addInspectors(JInspectorPanel inspectorPanel, String prefix, GroovyEditorModel setupModel, String setupKey,
	                             GroovyEditorModel tearDownModel, String tearDownKey) {
		super.addInspectors(inspectorPanel, prefix, setupModel, setupKey, tearDownModel, tearDownKey);
		PropertyExpansionPopupListener.enable(setupGroovyEditor, getModelItem());
		PropertyExpansionPopupListener.enable(tearDownGroovyEditor, getModelItem());
	}

	/**
	 * Reverses beforeRun: run is enabled, cancel disabled and the list unlocked. The final status
	 * and colour are shown, coverage is refreshed and its listener detached from each test case,
	 * and reports are allowed again.
	 */
	protected void afterRun(WsdlTestSuiteRunner runner) {
		runAction.setEnabled(true);
		cancelAction.setEnabled(false);
		testCaseList.setEnabled(true);
		progressBar.setString(String.valueOf(runner.getStatus()));
		progressBar.setForeground(runner.isFailed() ? Color.RED : Color.GREEN.darker());

		if (coveragePanel != null) {
			coveragePanel.update();

			for (TestCase testCase : getModelItem().getTestCaseList()) {
				testCase.removeTestRunListener(coverageRunListener);
			}
		}

		reportButton.setEnabled(true);
	}

	/**
	 * Cancel is enabled only once this panel has started a runner. Coverage is cleared and its
	 * listener attached to each test case present now, so that afterRun can detach them again.
	 */
	protected void beforeRun() {
		runAction.setEnabled(false);
		cancelAction.setEnabled(testSuiteRunner != null);
		testCaseList.setEnabled(false);
		progressBar.setForeground(Color.GREEN.darker());
		reportButton.setEnabled(false);

		// projectCoverage and coveragePanel are set and cleared together in createCoveragePanel,
		// so checking either one guards both.
		if (projectCoverage != null) {
			projectCoverage.clear();
			for (TestCase testCase : getModelItem().getTestCaseList()) {
				testCase.addTestRunListener(coverageRunListener);
			}
		}
	}

	/**
	 * Releases each owned component that was created, some of which exist only with a license or
	 * with reporting enabled. It then resets the suite's tag filter and removes the listeners
	 * added in the constructor and in buildTestCaseList.
	 */
	@Override
	public boolean onClose(boolean canCancel) {
		if (suiteReport != null) {
			suiteReport.release();
		}

		if (coveragePanel != null) {
			coveragePanel.release();
		}

		if (projectCoverage != null) {
			projectCoverage.release();
		}

		if (reportScriptEditor != null) {
			reportScriptEditor.release();
		}

		if (reportParametersTable != null) {
			reportParametersTable.release();
		}

		if (propertiesTable != null) {
			propertiesTable.release();
		}

		if (inspectorPanel != null) {
			inspectorPanel.release();
		}

		if (setupGroovyEditor != null) {
			setupGroovyEditor.getEditor().release();
		}

		if (tearDownGroovyEditor != null) {
			tearDownGroovyEditor.getEditor().release();
		}

		if (deleteActionDelegate != null) {
			deleteActionDelegate.release();
		}

		if (testRunViews != null) {
			testRunViews.release();
		}

		getModelItem().resetFilter();
		getModelItem().removeTestSuiteRunListener(suiteRunListener);
		getModelItem().removeTestSuiteListener(suiteListener);
		testCaseList.removePropertyChangeListener(testCaseListListener);

		return super.release();
	}

	/**
	 * Inspectors appear in the order they are added. createDescriptionPanel runs before
	 * descriptionArea is read in the same call, because Java evaluates arguments left to right, so
	 * the field is already set.
	 */
	protected void addEditorTabs(JInspectorPanel inspPanel) {
		inspPanel.addInspector(new JFocusableComponentInspector(createDescriptionPanel(), descriptionArea, "Description",
				"Description for this TestSuite", true));
		inspPanel.addInspector(new JComponentInspector(createPropertiesPanel(), "Properties", "TestSuite level properties",
				true));
		addInspectors(inspPanel, "TestSuite", new SetupScriptGroovyEditorModel(), "/structure/suites/scripts/types/setup",
				new TearDownScriptGroovyEditorModel(), "/structure/suites/scripts/types/teardown");
		inspPanel.addInspector(new GroovyEditorInspector(createReportScriptEditor(), "Report Script",
				"Script to run when generating TestSuite reports"));
		inspPanel.addInspector(new JComponentInspector(createReportParametersPanel(), "Report Parameters",
				"Report properties", true));
	}

	/**
	 * Reads and writes the suite's teardown script. Its run action executes the script against a
	 * mock suite runner's context and shows any exception in an error dialog.
	 */
	private class TearDownScriptGroovyEditorModel extends ScriptGroovyEditorModel {
		public TearDownScriptGroovyEditorModel() {
			super("TearDown");
		}

		public String getScript() {
			return ProWsdlTestSuiteDesktopPanel.this.getModelItem().getTearDownScript();
		}

		public void setScript(String script) {
			ProWsdlTestSuiteDesktopPanel.this.getModelItem().setTearDownScript(script);
		}

		@Override
		public Action createRunAction() {
			return new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						MockTestSuiteRunner testRunner = new MockTestSuiteRunner(ProWsdlTestSuiteDesktopPanel.this.getModelItem());
						ProWsdlTestSuiteDesktopPanel.this.getModelItem().runTearDownScript(
								testRunner.getRunContext(), testRunner);
					} catch (Exception e1) {
						UISupport.showErrorMessage(e1);
					}
				}
			};
		}
	}

	/**
	 * Same as the teardown model, but for the suite's setup script and runSetupScript.
	 */
	private class SetupScriptGroovyEditorModel extends ScriptGroovyEditorModel {
		public SetupScriptGroovyEditorModel() {
			super("Setup");
		}

		public String getScript() {
			return ProWsdlTestSuiteDesktopPanel.this.getModelItem().getSetupScript();
		}

		public void setScript(String script) {
			ProWsdlTestSuiteDesktopPanel.this.getModelItem().setSetupScript(script);
		}

		@Override
		public Action createRunAction() {
			return new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						MockTestSuiteRunner testRunner = new MockTestSuiteRunner(ProWsdlTestSuiteDesktopPanel.this.getModelItem());
						ProWsdlTestSuiteDesktopPanel.this.getModelItem().runSetupScript(
								testRunner.getRunContext(), testRunner);
					} catch (Exception e1) {
						UISupport.showErrorMessage(e1);
					}
				}
			};
		}

	}

	/**
	 * Declares the type of each variable the setup and teardown scripts can use, so the editor can
	 * offer completions for them.
	 */
	private abstract class ScriptGroovyEditorModel extends AbstractGroovyEditorModel {
		public ScriptGroovyEditorModel(String tabTitle) {
			super(ProWsdlTestSuiteDesktopPanel.this.getModelItem(), tabTitle);
			setKeywordType("virtRunner", ReadyApiVirtRunner.class.getName());
			setKeywordType("log", Logger.class.getName());
			setKeywordType("runner", TestSuiteRunner.class.getName());
			setKeywordType("context", TestSuiteRunContext.class.getName());
			setKeywordType("testSuite", WsdlTestSuite.class.getName());
		}
	}

	private JComponent createPropertiesPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		propertiesTable = createPropertyHolderTable();
		panel.add(propertiesTable, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Protected so that a subclass can supply a different table for the suite properties.
	 */
	protected PropertyHolderTable createPropertyHolderTable() {
		return new PropertyHolderTable(getModelItem());
	}

	/**
	 * Each document change writes the whole text back to the suite, so edits need no separate save
	 * step.
	 */
	private JPanel createDescriptionPanel() {
		JPanel descriptionPanel = new JPanel(new BorderLayout());
		descriptionArea = new JUndoableTextArea(getModelItem().getDescription());
		descriptionArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			public void update(Document document) {
				getModelItem().setDescription(descriptionArea.getText());
			}
		});

		descriptionPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		descriptionPanel.add(new JScrollPane(descriptionArea), BorderLayout.CENTER);
		UISupport.addTitledBorder(descriptionPanel, "TestSuite Description");

		return descriptionPanel;
	}

	/**
	 * The model item must be a WsdlTestSuitePro here; the cast throws for any other suite type.
	 */
	private JComponent createReportParametersPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		reportParametersTable = new PropertyHolderTable(((WsdlTestSuitePro) getModelItem()).getReportParameters());
		panel.add(reportParametersTable, BorderLayout.CENTER);
		return panel;
	}

	private GroovyEditorComponent createReportScriptEditor() {
		reportScriptEditor = new GroovyEditorComponent(new ReportScriptGroovyEditorModel(),
				"/structure/suites/scripts/types/report");
		PropertyExpansionPopupListener.enable(reportScriptEditor, getModelItem());
		return reportScriptEditor;
	}

	/**
	 * Gives the report script variable types as class name strings. getRunAction returns null, so
	 * this editor has no run action.
	 */
	private class ReportScriptGroovyEditorModel extends AbstractGroovyEditorModel {
		public ReportScriptGroovyEditorModel() {
			super(ProWsdlTestSuiteDesktopPanel.this.getModelItem(), "Report");
			setKeywordType("virtRunner", "com.welvitro.bridge.servicev");
			setKeywordType("log", "org.apache.log4j.Logger");
			setKeywordType("report", "com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport");
			setKeywordType("params", "com.eviware.soapui.support.types.StringToObjectMap");
			setKeywordType("testSuite", "com.eviware.soapui.impl.wsdl.WsdlTestSuite");
		}

		public String getScript() {
			return ((WsdlTestSuitePro) getModelItem()).getOnReportScript();
		}

		public void setScript(String script) {
			((WsdlTestSuitePro) getModelItem()).setOnReportScript(script);
		}

		@Override
		public Action getRunAction() {
			return null;
		}
	}

	/**
	 * Has three outcomes: with a valid license it returns the coverage panel, or an error label if
	 * set-up throws, with both coverage fields reset to null; without a license it returns a
	 * button that opens the license entry action.
	 */
	private JComponent createCoveragePanel() {
		if (LicenseManagerServiceFactory.isValidSoapUIProLicensePresent()) {
			CoverageConfig config = new CoverageConfig(getModelItem());
			try {
				projectCoverage = new ProjectCoverage(getModelItem().getProject(), config, true);
				coveragePanel = new EnableableCoveragePanel(projectCoverage, true,
						"/features/coverage/types/suite/start");
				coveragePanel.showAssertionTable();
				coverageRunListener = new CoverageTestRunListener();
			} catch (Exception e) {
				SoapUI.logError(e, "Couldn't initialize coverage functionality in TestSuite panel");
				projectCoverage = null;
				coveragePanel = null;
				return new JLabel("Failed to create Coverage Panel");
			}

			return coveragePanel;
		} else {
			return new JButton(EnterMissingLicenseAction.getInstance());
		}
	}

	/**
	 * Attached to each test case only for the duration of a run by beforeRun and afterRun. Each
	 * step result is added to project coverage while coverage is enabled, and exceptions are
	 * logged so that a coverage failure does not interrupt the run.
	 */
	private final class CoverageTestRunListener extends TestRunListenerAdapter {
		@Override
		public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
			try {
				if (projectCoverage != null && coveragePanel.isCoverageEnabled()) {
					projectCoverage.accumulateTestStep(result);
				}
			} catch (Exception e) {
				SoapUI.logError(e, "Couldn't collect coverage data");
			}
		}
	}

	/**
	 * The report button is chosen from the "Disable Reporting" setting. Run, cancel, the run-mode
	 * toggles and the load test action come next, and the report button goes last after a gap.
	 */
	protected void addToolbarActions(JXToolBar toolbar) {
		if (SoapUI.getSettings().getBoolean("Disable Reporting")) {
			reportButton = UISupport.createToolbarButton(new CreateDisabledReportAction());
		} else {
			suiteReport = new WsdlTestSuiteReport((WsdlTestSuitePro) getModelItem());
			reportButton = UISupport.createToolbarButton(new CreateReportAction(suiteReport, LicensedModule.SoapUIPro));
		}

		toolbar.add(UISupport.createToolbarButton(runAction));
		toolbar.add(UISupport.createToolbarButton(cancelAction));

		// The button group keeps exactly one run mode pressed; each click writes its mode to the
		// suite, and the initial selection mirrors the suite's current run type.
		ButtonGroup buttonGroup = new ButtonGroup();
		JToggleButton sequentialButton = new JToggleButton(UISupport.createImageIcon("/sequential.gif"), true);
		sequentialButton.setToolTipText("The selected TestCases are run in sequence");
		sequentialButton.setPreferredSize(UISupport.getPreferredButtonSize());
		sequentialButton.setSelected(getModelItem().getRunType() == TestSuite.TestSuiteRunType.SEQUENTIAL);
		sequentialButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getModelItem().setRunType(TestSuite.TestSuiteRunType.SEQUENTIAL);
			}
		});
		buttonGroup.add(sequentialButton);

		JToggleButton parallelButton = new JToggleButton(UISupport.createImageIcon("/parallell.gif"));
		parallelButton.setToolTipText("The selected TestCases are run in parallel");
		parallelButton.setPreferredSize(UISupport.getPreferredButtonSize());
		parallelButton.setSelected(getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL);
		parallelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getModelItem().setRunType(TestSuite.TestSuiteRunType.PARALLEL);
			}
		});
		buttonGroup.add(parallelButton);

		toolbar.add(sequentialButton);
		toolbar.add(parallelButton);

		SwingActionDelegate<WsdlTestSuite> loadTestAction = SwingActionDelegate.createDelegate(
				"GenerateLoadUITestsTestSuiteAction", getModelItem(), null, "/load_test.png");
		toolbar.add(UISupport.createToolbarButton(loadTestAction));
		toolbar.addRelatedGap();

		toolbar.add(reportButton);
	}

	/**
	 * Rename and clone are looked up by action id in the action registry and run on this suite.
	 */
	protected void renameModelItem() {
		SoapUI.getActionRegistry().performAction("RenameTestSuiteAction", getModelItem(), null);
	}

	protected void cloneModelItem() {
		SoapUI.getActionRegistry().performAction("CloneTestSuiteAction", getModelItem(), null);
	}

	/**
	 * The selection listener updates the target, so the delete action always works on the test
	 * case selected at click time.
	 */
	private class TestCaseTargetProvider implements TargetProvider<WsdlTestCase> {
		WsdlTestCase testCase;

		@Override
		public WsdlTestCase getTargetModelItem() {
			return testCase;
		}

		public void setTargetModelItem(WsdlTestCase testCase) {
			this.testCase = testCase;
		}
	}

	/**
	 * After a test case is added or removed, run is re-enabled, the tag list is rebuilt so that
	 * tags found only on a removed case disappear, and the call-to-action panel is toggled.
	 */
	private final class InternalTestSuiteListener extends TestSuiteListenerAdapter {
		public void testCaseAdded(TestCase testCase) {
			runAction.setEnabled(true);
			refreshTagList();
			updateCallToActionVisibility();
		}

		public void testCaseRemoved(TestCase testCase) {
			runAction.setEnabled(true);
			refreshTagList();
			updateCallToActionVisibility();
		}
	}

	/**
	 * Starts the run first and then records an analytics event that includes the suite's run type
	 * name.
	 */
	private class RunAction extends AbstractAction {
		public RunAction() {
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/start.png"));
			putValue(Action.SHORT_DESCRIPTION, "Runs the selected TestCases");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			runModelItem();
			Analytics.trackAction(ReadyApiActions.RUN_TEST_SUITE, "Type", getModelItem().getRunType().name());
		}
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/stop.png"));
			putValue(Action.SHORT_DESCRIPTION, "Cancels ongoing TestCase runs");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The monitor also knows a run started elsewhere, which this panel holds no runner for.
			SoapUI.getTestMonitor().cancelRun(getModelItem().getId(), "Cancelled from UI");
		}
	}

	/**
	 * One instance listens to the suite from the constructor on, and to each test case from
	 * beforeTestCase to afterTestCase, so that it receives that case's step results.
	 */
	private class InternalTestSuiteRunListener extends TestRunListenerAdapter implements TestSuiteRunListener {
		/**
		 * Reset in beforeRun, and increased after each test case and once more after the suite run
		 * ends.
		 */
		private int completedCount;
		// one step index a running test case, as parallel test cases report steps side by side
		private final Map<TestCaseRunner, Integer> stepIndexes = new ConcurrentHashMap<>();

		/**
		 * Locks the panel, clears the list's previous results and sizes the progress bar to the
		 * enabled test cases only. It then posts a suite start message whose flags include whether
		 * the run is parallel.
		 */
		@Override
		public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
			ProWsdlTestSuiteDesktopPanel.this.beforeRun();
			testCaseList.reset();
			progressBar.setMaximum(getModelItem().getEnabledTestCaseCount());
			progressBar.setValue(0);
			progressBar.setString("");
			completedCount = 0;

			TestSuite testSuite = testRunner.getTestSuite();
			boolean isparallel = getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL;

			eventBus.post(new TestRunStartedMessage(testSuite, "TestSuite [" + testSuite.getName() + "] started at "
					+ DateUtil.formatExtraFull(new Date()), true, isparallel, true, getModelItem()));

			progressBar.setString("Running " + getModelItem().getName());
		}

		/**
		 * Posts exactly one message per run: failed for a cancelled or failed run, or stopped with
		 * the execution id for any other status. For a failure, the reason and the error are
		 * joined with a colon, for example "Assertion failed" and "Timeout" give "Assertion
		 * failed:Timeout". A history diff is posted only when history is enabled and the database
		 * schema is compatible.
		 */
		@Override
		public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
			ProWsdlTestSuiteDesktopPanel.this.afterRun((WsdlTestSuiteRunner) testRunner);
			progressBar.setValue(++completedCount);

			WsdlTestSuiteRunner runner = (WsdlTestSuiteRunner) testRunner;
			String suiteName = testRunner.getTestRunnable().getName();

			if (testRunner.getStatus() == TestRunner.Status.CANCELED) {
				eventBus.post(new TestRunFailedMessage("TestSuite [" + suiteName + "] canceled [" + testRunner.getReason()
						+ "], time taken = " + runner.getTimeTaken(), getModelItem()));
			} else if (testRunner.getStatus() == TestRunner.Status.FAILED) {
				String reason = runner.getReason();
				if (runner.getError() != null) {
					if (reason != null) {
						reason += ":";
					}

					reason += runner.getError();
				}

				eventBus.post(new TestRunFailedMessage("TestSuite [" + suiteName + "] failed [" + reason
						+ "], time taken = " + runner.getTimeTaken(), getModelItem()));
			} else {
				eventBus.post(new TestRunStoppedMessage("TestSuite [" + suiteName + "] finished with status ["
						+ testRunner.getStatus() + "], time taken = " + runner.getTimeTaken(), getModelItem(), testRunner
						.getRunContext().getExecutionId()));
			}

			if (TestHistory.isEnabled() && schemaChecker.isCompatibleWithSchema()) {
				postHistoryDiff();
			}
		}

		/**
		 * Compares the latest run with the baseline run; the message also tells receivers whether
		 * a baseline existed.
		 */
		private void postHistoryDiff() {
			TestSuiteRun lastExecution = latestRunsProvider.getLatestRun(getModelItem());
			TestSuiteRun baseline = latestRunsProvider.getBaselineRun(getModelItem());

			List result = runDiffTool.produceDiff(lastExecution, baseline);
			eventBus.post(new AfterTestRunMessage(getModelItem(), baseline != null, result, true));
		}

		/**
		 * In parallel mode several test cases start together, so the bar says "Starting" instead
		 * of "Running". This listener is added to the test case so that afterStep gets its step
		 * results.
		 */
		@Override
		public void beforeTestCase(TestSuiteRunner runner, TestSuiteRunContext runContext, TestCase testCase) {
			boolean isparallel = getModelItem().getRunType() == TestSuite.TestSuiteRunType.PARALLEL;
			if (!isparallel) {
				progressBar.setString("Running " + testCase.getName());
			} else {
				progressBar.setString("Starting " + testCase.getName());
			}

			String testCaseName = testCase.getName();

			eventBus.post(new TestRunStartedMessage(testCase, "TestCase [" + testCaseName + "] started at "
					+ DateUtil.formatExtraFull(new Date()), false, isparallel, isparallel, getModelItem()));
			testCase.addTestRunListener(this);
		}

		/**
		 * Reports the case's outcome like afterRun does; only a finished case also posts the
		 * neighbour update. Removing the listener and the step index entry means a later run of
		 * this case counts its steps from 1 again.
		 */
		@Override
		public void afterTestCase(TestSuiteRunner runner, TestSuiteRunContext runContext, TestCaseRunner testRunner) {
			progressBar.setValue(++completedCount);

			WsdlTestCaseRunner testCaseRunner = (WsdlTestCaseRunner) testRunner;
			String testCaseName = testRunner.getTestCase().getName();

			if (testCaseRunner.getStatus() == TestRunner.Status.CANCELED) {
				eventBus.post(new TestRunFailedMessage("TestCase [" + testCaseName + "] canceled [" + testCaseRunner.getReason()
						+ "], time taken = " + testCaseRunner.getTimeTaken(), getModelItem()));
			} else if (testCaseRunner.getStatus() == TestRunner.Status.FAILED) {
				String reason = testCaseRunner.getReason();
				if (testCaseRunner.getError() != null) {
					if (reason != null) {
						reason += ":";
					}

					reason += testCaseRunner.getError();
				}

				eventBus.post(new TestRunFailedMessage("TestCase [" + testCaseName + "] failed [" + reason
						+ "], time taken = " + testCaseRunner.getTimeTaken(), getModelItem()));
			} else {
				String executionId = testCaseRunner.getRunContext().getExecutionId();
				eventBus.post(new TestRunStoppedMessage("TestCase [" + testCaseName + "] finished with status ["
						+ testCaseRunner.getStatus() + "], time taken = " + testCaseRunner.getTimeTaken(), getModelItem(), executionId));
				eventBus.post(new TestStepNeighborUpdateMessage(testRunner.getTestCase(), getModelItem()));
			}

			testRunner.getTestCase().removeTestRunListener(this);

			stepIndexes.remove(testRunner);
		}

		/**
		 * Steps reported while a load test or security test is running the same test case are not
		 * posted and do not advance the index.
		 */
		@Override
		public synchronized void afterStep(TestCaseRunner testCaseRunner, TestCaseRunContext runContext,
		                                   TestStepResult result) {
			if (!SoapUI.getTestMonitor().hasRunningLoadTest(testCaseRunner.getTestCase())
					&& !SoapUI.getTestMonitor().hasRunningSecurityTest(testCaseRunner.getTestCase())) {
				// merge returns the new count for this runner: the first step is posted with index
				// 1, the second with 2. Each running test case keeps its own count.
				eventBus.post(new TestRunTestStepResultMessage(result, getModelItem(), stepIndexes.merge(testCaseRunner, 1, Integer::sum)));
			}
		}
	}

	/**
	 * Called from the event bus for any stopped model item; only this suite's id restores the idle
	 * run and cancel state, even when the run was stopped outside this panel.
	 */
	@Handler
	public void onTestSuiteStopNotification(TestModelItemStoppedMessage message) {
		String moduleItemId = message.getModuleItemId();
		if (getModelItem().getId().equals(moduleItemId)) {
			runAction.setEnabled(true);
			cancelAction.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the model from the tags assigned to the suite's test cases now. Check marks are
	 * read before clear, because clear drops them, and only tags still in use keep their check.
	 * Example: tags api and smoke with smoke checked, after smoke is removed from its last test
	 * case, give a list of just api with nothing checked.
	 */
	private void refreshTagList() {
		Set<String> tagList = new HashSet<>();
		Set<String> checkedTags = new HashSet<>();
		for (WsdlTestCase testCase : getModelItem().getTestCaseList()) {
			Set<String> testCaseTagIds = testCase.getTagIds();
			if (testCaseTagIds.size() > 0) {
				WsdlProject project = testCase.getProject();
				for (String tagId : testCaseTagIds) {
					String tagName = project.getTagById(tagId);
					tagList.add(tagName);
					if (tagListModel.isChecked(tagName)) {
						checkedTags.add(tagName);
					}
				}

			}
		}

		tagListModel.clear();
		if (!tagList.isEmpty()) {
			tagListModel.addElement(tagList.toArray());
			if (!checkedTags.isEmpty()) {
				tagListModel.addCheck(checkedTags.toArray());
			}
		}
	}

	/**
	 * Converts the checked tag names to project tag ids; with nothing checked the filter is set to
	 * null. Example: api checked in Show mode with match-all gives setFilter({id of api}, false,
	 * true). The list and the count label are then refreshed.
	 */
	private void applyTagFilter() {
		if (tagListModel == null) {
			return;
		}

		List<Object> checkeds = tagListModel.getCheckeds();
		WsdlTestSuite testSuite = getModelItem();
		if (checkeds.size() != 0) {
			HashSet<String> selectedTagIds = new HashSet<>();
			for (Object tag : checkeds) {
				selectedTagIds.add(testSuite.getProject().getTagId(tag.toString()));
			}
			testSuite.setFilter(selectedTagIds, !showFilterMode, tagMatchAll);
		} else {
			testSuite.setFilter(null, !showFilterMode, tagMatchAll);
		}
		testCaseList.updateTestCaseList();
		updateTestCaseCountLabel();
	}

	/**
	 * The displayed count is the number of child components in the list. Example: 5 test cases
	 * with 2 shown give the label followed by "2 (5)", while all 5 shown give the label followed
	 * by "5".
	 */
	private void updateTestCaseCountLabel() {
		int totalTestCases = getModelItem().getTestCaseCount();
		int displayedTestCases = testCaseList.getComponents().length;
		String label = messages.get("ProWsdlTestSuiteDesktopPanel.Label.TestCases");
		if (displayedTestCases == totalTestCases) {
			testCaseCountLabel.setText(String.format("%s %d", label, totalTestCases));
		} else {
			testCaseCountLabel
					.setText(String.format("%s %d (%d)", label, displayedTestCases, totalTestCases));
		}
	}

	/**
	 * Forwards the selection so the run views can react when one of their tabs is shown.
	 */
	@Override
	protected void handleTabSelection(String tabName) {
		super.handleTabSelection(tabName);
		testRunViews.handleTabSelection(tabName);
	}

	private class TestCaseListPropertyChangeListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			//if the selection has been changed
			if (evt.getPropertyName().equals("selectedTestCase")) {
				WsdlTestCase selectedTestCase = testCaseList.getSelectedTestCase();
				boolean isTestCaseSelected = selectedTestCase != null;

				tagSelector.setEnabled(isTestCaseSelected);
				deleteButton.setEnabled(isTestCaseSelected);
				targetProvider.setTargetModelItem(selectedTestCase);
			}
			// The list reports filter changes under this property name, and the count label
			// follows them.
			if (evt.getPropertyName().equals("displayedTestCaseCount")) {
				updateTestCaseCountLabel();
			}

		}
	}

	/**
	 * Manages tag management from UI
	 */
	private class InternalTagSelectorListener implements TagDropDownSelector.TagSelectorListener {
		/**
		 * Set when a removed tag was checked in the filter, so the filter is reapplied once when
		 * the selector closes, not once per removal.
		 */
		private boolean refreshOnClose = false;

		/**
		 * Relies on a selected test case, since the selector is enabled only while one is
		 * selected. It offers every project tag with the case's own tags, mapped from ids to
		 * names, preselected.
		 */
		@Override
		public void beforeTagSelectorShow() {
			WsdlTestCase selectedTestCase = testCaseList.getSelectedTestCase();
			WsdlProject project = selectedTestCase.getProject();
			if (project.hasTags()) {
				Set<String> tagNames = new HashSet<>();
				Set<String> selectedTags = selectedTestCase.getTagIds();
				for (String tagId : selectedTags) {
					tagNames.add(project.getTagById(tagId));
				}
				tagSelector.setTags(project.getTags(), tagNames);
			} else {
				tagSelector.clearTags();
			}
			refreshOnClose = false;
		}

		@Override
		public void tagSelectorClosed() {
			if (refreshOnClose) {
				applyTagFilter();
			}
		}

		/**
		 * Creates the project tag on first use, assigns it to the selected test case and adds the
		 * name to the filter list if it is new. The filter itself is not reapplied here.
		 */
		@Override
		public void tagSelected(String tagName) {
			WsdlProject project = getModelItem().getProject();
			String tagId;
			if (project.tagExists(tagName)) {
				tagId = project.getTagId(tagName);
			} else {
				tagId = project.addTag(tagName);
			}
			testCaseList.getSelectedTestCase().assignTag(tagId);
			if (!tagListModel.contains(tagName)) {
				tagListModel.addElement(new Object[]{
						tagName
				});
			}
		}

		/**
		 * Names the project does not know are ignored. Once no test case in the suite still
		 * carries the tag, it leaves the filter list, which also drops its check mark.
		 */
		@Override
		public void tagRemoved(String tagName) {
			WsdlProject project = getModelItem().getProject();
			if (!project.tagExists(tagName)) {
				return;
			}
			String tagId = project.getTagId(tagName);
			testCaseList.getSelectedTestCase().removeTag(tagId);
			refreshOnClose |= tagListModel.isChecked(tagName);
			boolean isLast = true;
			for (WsdlTestCase tc : getModelItem().getTestCaseList()) {
				if (tc.isTagAssigned(tagId)) {
					isLast = false;
					break;
				}
			}
			if (isLast) {
				tagListModel.removeElement(new Object[]{
						tagName
				});
			}
		}

	}

	/**
	 * With no tags checked the box reads "All"; the empty texts for one or more checks are
	 * replaced by the joined names in getTextFor. When the model has no tags, opening the box
	 * shows an info popup instead of the check list.
	 */
	private class TagComboBox extends CheckComboBox implements ActionListener {
		private AbstractComboBox.Popup infoPopup;
		private JPanel optionsPanel;

		public TagComboBox() {
			setRenderer(new TagCheckListRenderer());
			setTextFor(CheckComboBox.NONE, "All");
			setTextFor(ALL, "");
			setTextFor(MULTIPLE, "");
		}

		@Override
		public void setPopupVisible(boolean v) {
			if (getModel().getSize() > 0) {
				super.setPopupVisible(v);
			} else {
				showTagInfoPopup(v);
			}
		}

		/**
		 * The info popup is built once on first use and then reused; it opens just below the combo
		 * box.
		 */
		private void showTagInfoPopup(boolean v) {
			if (v) {
				if (infoPopup == null) {
					infoPopup = TagComboBox.this.new Popup();
					infoPopup.setLayout(new MigLayout("wrap 1, fill", "20[center]20", "20[center]5[center]20"));
					infoPopup.setMaximumSize(new Dimension(280, 190));
					infoPopup.setPreferredSize(new Dimension(280, 190));
					infoPopup.setBackground(GlobalStyles.getDefaultDisabledBackgroundColor());

					JLabel label = createInfoLabel();
					label.setText(ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.InfoText.Part.One"));
					infoPopup.add(label, "align center");

					JLabel imageLabel = createInfoLabel();
					ImageIcon tagImage = UISupport.createImageIcon(TAG_ICON_PATH);
					imageLabel.setText(String.format(ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.InfoText.Part.Two"), tagImage.getDescription()));
					infoPopup.add(imageLabel, "align center");
				}

				infoPopup.show(TagComboBox.this, 0, getHeight());
			} else {
				if (infoPopup != null) {
					infoPopup.setVisible(false);
				}
			}
		}

		private JLabel createInfoLabel() {
			JLabel label = new JLabel();
			label.setForeground(GlobalStyles.getSubtleInformationColor());
			return label;
		}

		/**
		 * With no tags the combo box would have no item, so the "All" text is added as its only
		 * entry.
		 */
		@Override
		protected void updateComboBox() {
			super.updateComboBox();
			if (getModel().getSize() == 0) {
				getComboBox().addItem(getTextFor(CheckComboBox.CheckState.NONE));
			}
		}

		/**
		 * For some or all checked, the label is the checked names joined with a comma and a space,
		 * for example "api, smoke". The names come in the model's sorted check order.
		 */
		@Override
		public String getTextFor(CheckState state) {
			if (state != null && (state == CheckState.MULTIPLE || state == CheckState.ALL)) {
				List<Object> list = getModel().getCheckeds();
				if (list.size() > 0) {
					String s = (String) list.get(0);
					for (int i = 1; i < list.size(); i++) {
						s = s + ", " + list.get(i);
					}
					return s;
				}
			}
			return super.getTextFor(state);
		}

		/**
		 * Puts the match-mode options above the check list, framed on all sides except the bottom,
		 * which the list below closes.
		 */
		@Override
		protected JComponent getPopupComponent() {
			JPanel contentPanel = new JPanel(new BorderLayout());
			contentPanel.add(super.getPopupComponent(), BorderLayout.CENTER);

			JPanel optionPanel = createOptionsPanel();
			optionPanel.setBorder(new CompoundBorder(new MatteBorder(1, 1, 0, 1, Color.BLACK), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			contentPanel.add(optionPanel, BorderLayout.NORTH);
			return contentPanel;
		}

		/**
		 * The options panel is cached so that reopening the popup keeps the chosen radio button.
		 * Each button's action command is "true" or "false", which actionPerformed turns into
		 * tagMatchAll.
		 */
		private JPanel createOptionsPanel() {
			if (optionsPanel != null) {
				return optionsPanel;
			}
			optionsPanel = new JPanel();
			optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
			JLabel label = new JLabel(ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.OptionsPanel.Info"));
			label.setAlignmentX(Component.LEFT_ALIGNMENT);
			optionsPanel.add(label);

			JRadioButton allButton = new JRadioButton(ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.OptionsPanel.ButtonAll"));
			allButton.setMnemonic(KeyEvent.VK_A);
			allButton.setActionCommand(Boolean.toString(true));
			allButton.addActionListener(this);
			allButton.setSelected(true);
			allButton.setAlignmentX(Component.LEFT_ALIGNMENT);

			JRadioButton anyButton = new JRadioButton(ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.OptionsPanel.ButtonAny"));
			anyButton.setActionCommand(Boolean.toString(false));
			anyButton.setMnemonic(KeyEvent.VK_O);
			anyButton.addActionListener(this);
			anyButton.setAlignmentX(Component.LEFT_ALIGNMENT);

			ButtonGroup group = new ButtonGroup();
			group.add(allButton);
			group.add(anyButton);

			optionsPanel.add(allButton);
			optionsPanel.add(anyButton);

			return optionsPanel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			tagMatchAll = Boolean.parseBoolean(e.getActionCommand());
			applyTagFilter();
		}
	}

	/**
	 * Sets the colours and padding of the check list rows in the tag filter popup.
	 */
	private class TagCheckListRenderer extends CheckListRenderer {

		public TagCheckListRenderer() {
			background = GlobalStyles.getDefaultPanelBackgroundColor();
			selectionForeground = Color.BLACK;
			selectionBackground = GlobalStyles.getDefaultSelectedColor();
			setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		}
	}

	/**
	 * Tags are kept in case-insensitive sorted order, so "API" and "api" count as one tag. Check
	 * marks use a separate case-sensitive sorted set. Lock support is not used, and its methods do
	 * nothing.
	 */
	private class SortedTagListCheckModel implements Serializable, ListCheckModel {
		private SortedSet<String> tags = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		private SortedSet<String> checkedTags = new TreeSet<>();
		private EventListenerList listenerList = new EventListenerList();

		public SortedTagListCheckModel() {
		}

		/**
		 * Notifies the list model listeners first and then the data listeners, with an interval
		 * from 0 to the new size.
		 */
		private void fireElementsAdded(List<Object> elements) {
			ListModelListener[] listeners = listenerList.getListeners(ListModelListener.class);
			ListEvent event = new ListEvent(this, elements, false);
			for (ListModelListener l : listeners) {
				l.valueAdded(event);
			}
			ListDataEvent dataEvent = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, 0, tags.size());
			ListDataListener[] dataListeners = listenerList.getListeners(ListDataListener.class);
			for (ListDataListener l : dataListeners) {
				l.intervalAdded(dataEvent);
			}
		}

		/**
		 * Reverses the order used for additions: data listeners hear about the removal before the
		 * list model listeners do.
		 */
		private void fireElementsRemoved(List<Object> elems) {
			ListDataEvent dataEvent = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, 0);
			ListDataListener[] dataListeners = listenerList.getListeners(ListDataListener.class);
			for (ListDataListener l : dataListeners) {
				l.intervalRemoved(dataEvent);
			}
			ListModelListener[] listeners = listenerList.getListeners(ListModelListener.class);
			ListEvent event = new ListEvent(this, elems, false);
			for (ListModelListener l : listeners) {
				l.valueRemoved(event);
			}
		}

		private void fireCheckChanged(List<Object> elems, boolean add) {
			ListCheckListener[] listeners = listenerList.getListeners(ListCheckListener.class);
			ListEvent event = new ListEvent(this, elems, false);
			for (ListCheckListener c : listeners) {
				if (add) {
					c.addCheck(event);
				} else {
					c.removeCheck(event);
				}
			}
		}

		@Override
		public int getSize() {
			return tags.size();
		}

		/**
		 * Walks the sorted set index plus one times. Example: index 2 returns the third tag. An
		 * index past the end returns null.
		 */
		public Object getElementAt(int index) {
			Iterator<String> iter = tags.iterator();
			String elem;
			do {
				if (!iter.hasNext()) {
					return null;
				}
				elem = iter.next();
			}
			while (--index >= 0);
			return elem;
		}

		public void addListDataListener(ListDataListener l) {
			listenerList.add(ListDataListener.class, l);
		}

		public void removeListDataListener(ListDataListener l) {
			listenerList.remove(ListDataListener.class, l);
		}

		@Override
		public boolean contains(Object item) {
			return tags.contains(item);
		}

		/**
		 * Only names not already present, compared without case, are added and reported; when
		 * nothing is new, no event is fired.
		 */
		@Override
		public void addElement(Object... elements) {
			if (elements.length == 0) {
				return;
			}
			List<Object> l = new ArrayList<>();
			for (Object e : elements) {
				if (tags.add(e.toString())) {
					l.add(e);
				}
			}
			if (!l.isEmpty()) {
				fireElementsAdded(l);
			}
		}

		public void setElement(Object... objects) {
		}

		/**
		 * The index is ignored because the sorted set decides each tag's position.
		 */
		public void addElement(int index, Object object) {
			addElement(object);
		}

		/**
		 * A removed tag also loses its check mark, and only the removal event is fired for it.
		 */
		@Override
		public void removeElement(Object... elements) {
			if (elements.length == 0) {
				return;
			}
			List<Object> l = new ArrayList<>();
			for (Object e : elements) {
				if (tags.remove(e.toString())) {
					checkedTags.remove(e.toString());
					l.add(e);
				}
			}
			if (!l.isEmpty()) {
				fireElementsRemoved(l);
			}
		}

		public void addListModelListener(ListModelListener l) {
			listenerList.add(ListModelListener.class, l);
		}

		public void removeListModelListener(ListModelListener l) {
			listenerList.remove(ListModelListener.class, l);
		}

		public ListModelListener[] getListModelListeners() {
			return listenerList.getListeners(ListModelListener.class);
		}

		public void addListLockListener(ListLockListener l) {
		}

		public void removeListLockListener(ListLockListener l) {
		}

		public ListLockListener[] getListLockListeners() {
			return null;
		}

		public List<Object> getLockeds() {
			return null;
		}

		public void setLock(Object... lockeds) {
		}

		public void removeLock(Object... lockeds) {
		}

		public void addLock(Object... lockeds) {
		}

		public boolean isLocked(Object locked) {
			return false;
		}

		public void setCheck(Object... checkeds) {
		}

		/**
		 * Only names that were actually checked are reported in the uncheck event.
		 */
		public void removeCheck(Object... checkeds) {
			if (checkeds.length == 0) {
				return;
			}
			List<Object> l = new ArrayList<>();
			for (Object e : checkeds) {
				if (checkedTags.remove(e.toString())) {
					l.add(e);
				}
			}
			if (!l.isEmpty()) {
				fireCheckChanged(l, false);
			}
		}

		/**
		 * Names not in the tag list, and names already checked, are skipped, so checks can never
		 * point at an unknown tag.
		 */
		@Override
		public void addCheck(Object... checkeds) {
			if (checkeds.length == 0) {
				return;
			}
			List<Object> l = new ArrayList<>();
			for (Object e : checkeds) {
				if (tags.contains(e.toString()) && checkedTags.add(e.toString())) {
					l.add(e);
				}
			}
			if (!l.isEmpty()) {
				fireCheckChanged(l, true);
			}
		}

		@Override
		public boolean isChecked(Object checked) {
			return checkedTags.contains(checked);
		}

		/**
		 * The names are copied before clearing so that the removal event can still carry them;
		 * check marks are dropped without a check event.
		 */
		@Override
		public void clear() {
			if (!tags.isEmpty()) {
				List<Object> l = new ArrayList<>();
				for (String elem : tags) {
					l.add(elem);
				}
				tags.clear();
				checkedTags.clear();
				fireElementsRemoved(l);
			}
		}

		/**
		 * Fires only when some tag is still unchecked, and reports just those newly checked.
		 */
		public void checkAll() {
			if (tags.size() != checkedTags.size()) {
				List<Object> l = new ArrayList<>();
				for (String elem : tags) {
					if (checkedTags.add(elem)) {
						l.add(elem);
					}
				}
				fireCheckChanged(l, true);
			}
		}

		public void lockAll() {
		}

		public void removeChecks() {
			if (!checkedTags.isEmpty()) {
				List<Object> l = new ArrayList<>();
				for (String elem : checkedTags) {
					l.add(elem);
				}
				checkedTags.clear();
				fireCheckChanged(l, false);
			}
		}

		public void removeLocks() {
		}

		@Override
		public void addListCheckListener(ListCheckListener l) {
			listenerList.add(ListCheckListener.class, l);
		}

		public void removeListCheckListener(ListCheckListener l) {
			listenerList.remove(ListCheckListener.class, l);
		}

		public ListCheckListener[] getListCheckListeners() {
			return listenerList.getListeners(ListCheckListener.class);
		}

		/**
		 * Returns a new list in sorted check order, so callers can change it freely.
		 */
		@Override
		public List<Object> getCheckeds() {
			List<Object> l = new ArrayList<>();
			for (String elem : checkedTags) {
				l.add(elem);
			}
			return l;
		}

		public int getLocksCount() {
			return 0;
		}

		public int getChecksCount() {
			return checkedTags.size();
		}
	}

	/**
	 * Switches between showing and hiding the tag-matched test cases through a two-item popup
	 * menu.
	 */
	private class FilterModifierButton extends RoundedButton {
		private final String showText = ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.Show");
		private final String hideText = ProWsdlTestSuiteDesktopPanel.messages.get("ProWsdlTestSuiteDesktopPanel.Tags.Hide");
		private final JPopupMenu popupMenu;

		public FilterModifierButton() {
			setIcon(UISupport.createImageIcon("/pop-down-open.png"));
			setHorizontalTextPosition(SwingConstants.LEFT);

			// A menu item with no action command set reports its text as the command, so
			// setFilterModifier receives the Show or Hide label.
			ActionListener modifierSelectionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					setFilterModifier(evt.getActionCommand());
				}
			};

			popupMenu = new JPopupMenu();
			ButtonGroup group = new ButtonGroup();

			JMenuItem showMenuItem = new JRadioButtonMenuItem(showText);
			showMenuItem.addActionListener(modifierSelectionListener);
			group.add(showMenuItem);
			popupMenu.add(showMenuItem);

			JMenuItem hideMenuItem = new JRadioButtonMenuItem(hideText);
			hideMenuItem.addActionListener(modifierSelectionListener);
			group.add(hideMenuItem);
			popupMenu.add(hideMenuItem);

			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The menu opens just below the button.
					popupMenu.show(FilterModifierButton.this, 0, FilterModifierButton.this.getBounds().height);
				}
			});

			// Starts in Show mode without applying a filter; nothing is filtered until tags are
			// checked.
			setText(showText);
			showFilterMode = true;
			showMenuItem.setSelected(true);
		}

		/**
		 * Any command other than the Show text selects Hide; both branches reapply the filter
		 * right away.
		 */
		public void setFilterModifier(String modifier) {
			if (modifier.equals(showText)) {
				setText(showText);
				showFilterMode = true;
				applyTagFilter();
			} else {
				setText(hideText);
				showFilterMode = false;
				applyTagFilter();
			}
		}

		/**
		 * Adds a colon to every text, so the button reads, for example, "Show:" next to the tag
		 * box.
		 */
		@Override
		public void setText(String text) {
			super.setText(text + ":");
		}

	}
}

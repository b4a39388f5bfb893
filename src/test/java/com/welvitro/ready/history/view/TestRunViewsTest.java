/*
 * Tests the history and Compare views on suite and test case panels, using steps that post to the
 * shared local echo server. A run is started twice with a changed body, so the echoed response
 * differs; Compare must mark the step, and selecting a history row and pressing Show loads that
 * run into the compare list. Another test turns history off, expects disabled views, and posts the
 * history-updated event to rebuild them. Panel creation, runs and event-thread access come from
 * the helpers of the suite panel test, and `closeAll` runs after each test.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.testsupport.RestFixture;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.After;
import org.junit.Test;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

import static com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanelTest.*;
import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static org.junit.Assert.*;

public class TestRunViewsTest {
    /**
     * Passed to `run` for suite panels; the test case panel passes "Run" instead.
     */
    private static final String RUN = "Runs the selected TestCases";

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void twoRunsShowInHistoryAndTheChangedStepInCompare() throws Exception {
        WsdlTestCase testCase = RestFixture.newTestCase();
        WsdlTestSuite suite = testCase.getTestSuite();
        ProWsdlTestSuiteDesktopPanel panel = show(factory().createTestSuiteDesktopPanel(suite));
        // The shown run's log starts with the suite, the case, then the step line with its status.
        assertEquals("[Suite, Case, Step 1 [Step /echo] OK]", twoRunsThenShowFirst(panel, testCase, suite, RUN).subList(0, 3).toString());
    }

    @Test
    public void testCasePanelComparesShowsRunsAndOpensTheDiffOfAComparedStep() throws Exception {
        WsdlTestCase testCase = RestFixture.newTestCase();
        ProWsdlTestCaseDesktopPanel panel = show(factory().createTestCasePanel(testCase));
        assertEquals("[Case, Step 1 [Step /echo] OK]", twoRunsThenShowFirst(panel, testCase, testCase, "Run").subList(0, 2).toString());
        // Row 0 holds the later run, since `showRun(panel, 1)` is what shows the first one.
        showRun(panel, 0);
        assertEquals("POST /echo two|POST /echo one", onEdt(() -> {
            SelectableTestRunPanel compare = find(panel, SelectableTestRunPanel.class, p -> true);
            // Index 1 is the step line; selecting it opens the diff tab, whose two text areas hold
            // the later and the earlier response.
            find(compare, JList.class, l -> true).setSelectedIndex(1);
            JTabbedPane diff = find(compare, JTabbedPane.class, t -> "Diff".equals(t.getTitleAt(0)));
            return find(diff, RSyntaxTextArea.class, t -> true).getText() + "|" + find(diff, RSyntaxTextArea.class, t -> t.getText().endsWith("one")).getText();
        }));
    }

    // runs the test case twice with a changed answer, checks Compare marks the step, shows the first run
    private static List<String> twoRunsThenShowFirst(ModelItemTabViewDesktopPanel<?> panel, WsdlTestCase testCase, ModelItem item, String run) throws Exception {
        // The echo server puts the body in its response, so changing the body to "two" below
        // changes the response.
        RestFixture.addStep(testCase, RestFixture.url(), HttpMethod.POST, "/echo", "one");
        run(panel, item, run);
        ((RestTestRequestStep) testCase.getTestStepAt(0)).getRequestConfig().setRequest("two");
        run(panel, item, run);
        // Compare must flag the step whose response differs between the two runs.
        assertTrue(compareLog(panel, () -> panel.showView("Compare")).contains("Step 1 [Step /echo] OK - response changed"));
        return showRun(panel, 1);
    }

    /**
     * Picks the history table by its two rows, selects the given row, presses Show, then returns
     * the compare list's lines.
     */
    private static List<String> showRun(Container panel, int row) throws Exception {
        return compareLog(panel, () -> {
            TestRunHistoryView history = find(panel, TestRunHistoryView.class, v -> true);
            find(history, JTable.class, t -> t.getRowCount() == 2).setRowSelectionInterval(row, row);
            find(history, JButton.class, b -> "Show".equals(b.getText())).doClick();
        });
    }

    @Test
    public void historyOffShowsDisabledViewsUntilRebuilt() throws Exception {
        // With history disabled the run must record nothing and both places show the disabled
        // view.
        SoapUI.getSettings().setBoolean(TestHistory.DISABLE_TEST_HISTORY, true);
        WsdlTestSuite suite = RestFixture.newTestCase().getTestSuite();
        ProWsdlTestSuiteDesktopPanel panel = show(factory().createTestSuiteDesktopPanel(suite));
        run(panel, suite, RUN);
        assertNull(new LatestRunsProvider().getLatestRun(suite));
        // "2 0" means two disabled views and no live history view.
        assertEquals("2 0", onEdt(() -> count(panel, TestRunHistoryDisabledView.class) + " " + count(panel, TestRunHistoryView.class)));

        SoapUI.getSettings().setBoolean(TestHistory.DISABLE_TEST_HISTORY, false);
        assertEquals("0 1", onEdt(() -> {
            // The update event makes the panel rebuild its views from the current setting.
            ReadyApiCoreModule.getEventBus().post(new TestRunHistoryUpdatedMessage());
            return count(panel, TestRunHistoryDisabledView.class) + " " + count(panel, TestRunHistoryView.class);
        }));

        // a rebuild releases the views it replaces, so a later run reaches only the new ones
        TestRunHistoryView old = onEdt(() -> find(panel, TestRunHistoryView.class, v -> true));
        // A second rebuild replaces the view captured just above.
        onEdt(() -> { ReadyApiCoreModule.getEventBus().post(new TestRunHistoryUpdatedMessage()); return null; });
        run(panel, suite, RUN);
        // Polls up to 100 times 50 ms, about 5 s, because the run's history reaches the view some
        // time after `run` returns.
        for (int i = 0; i < 100 && onEdt(() -> rows(find(panel, TestRunHistoryView.class, v -> true))) == 0; i++) {
            Thread.sleep(50);
        }
        // The released old view keeps 0 rows while the new one has the run.
        assertEquals("0 1", onEdt(() -> rows(old) + " " + rows(find(panel, TestRunHistoryView.class, v -> true))));
    }

    private static int rows(Container view) {
        return find(view, JTable.class, t -> true).getRowCount();
    }

    /**
     * The action and the read happen in the same event-thread task, so the list reflects what the
     * action loaded.
     */
    private static List<String> compareLog(Container panel, Runnable action) throws Exception {
        return onEdt(() -> {
            action.run();
            ListModel<?> lines = find(find(panel, SelectableTestRunPanel.class, p -> true), JList.class, l -> true).getModel();
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < lines.getSize(); i++) {
                texts.add(((ClientTransactionLogView.Line) lines.getElementAt(i)).text);
            }
            return texts;
        });
    }

    /**
     * Counts matches at every depth, including matches nested inside other matches.
     */
    private static int count(Container root, Class<?> type) {
        int count = 0;
        for (Component child : root.getComponents()) {
            count += (type.isInstance(child) ? 1 : 0) + (child instanceof Container c ? count(c, type) : 0);
        }
        return count;
    }
}

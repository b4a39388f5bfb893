/*
 * Drives the test case desktop panel and the step panels through Swing in a real frame, checking
 * what the user sees in the transaction log and what the model holds afterward. Swing work goes
 * through SwingUtilities.invokeAndWait, while the test thread waits for runs by polling the test
 * monitor. Dialogs the actions open are answered by the DialogAnswerer helpers, set up before the
 * click, since a modal dialog keeps the click's invokeAndWait from returning until it is answered.
 * The run helper clicks a button, waits for the run to end and returns the log lines as the list
 * renderer shows them.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.panels.teststeps.TestStepPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.ApiWorkbench;
import com.welvitro.ready.history.view.ClientTransactionLogView;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.testsupport.RestFixture;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import static com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.GET;
import static com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.POST;
import static com.welvitro.ready.testsupport.DialogAnswerer.answer;
import static com.welvitro.ready.testsupport.DialogAnswerer.answerNow;
import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static com.welvitro.ready.testsupport.DialogAnswerer.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ProWsdlTestCaseDesktopPanelTest {

    @Test
    public void runsAndCancelsFromThePanelWithLogLinesAndStepResultPanel() throws Exception {
        String url = RestFixture.url();
        WsdlTestCase testCase = RestFixture.newTestCase();
        RestFixture.addStep(testCase, url, GET, "/items", null);
        // The panel is built on the event thread, so the reference carries it back to the test
        // thread and into the finally block.
        AtomicReference<ProWsdlTestCaseDesktopPanel> panel = new AtomicReference<>();
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                panel.set(SoapUI.getInjector().getInstance(SoapUIProViewFactory.class).createTestCasePanel(testCase));
                frame.add(panel.get());
                frame.setSize(900, 700);
                frame.setVisible(true);
                // Shows the transaction log view, whose list the run helper reads.
                panel.get().showView(TestRunViews.TRANSACTION_LOG_VIEW);
            });
            // Two runs in a row; the three lines asserted next show that the log is expected to
            // hold only the latest run's lines.
            run(panel.get(), testCase, "Run");
            List<String> lines = run(panel.get(), testCase, "Run");
            assertEquals(3, lines.size());
            assertTrue(lines.get(0).startsWith("TestCase [Case] started at "));
            assertEquals("Step 1 [Step /items] OK", lines.get(1));
            assertTrue(lines.get(2).startsWith("TestCase [Case] finished with status [FINISHED], time taken = "));

            SwingUtilities.invokeAndWait(() -> {
                ClientTransactionLogView log = find(panel.get(), ClientTransactionLogView.class, v -> true);
                // Index 1 is the step line; selecting it fills the tabs with that step's message
                // exchange.
                find(log, JList.class, l -> true).setSelectedIndex(1);
                JTabbedPane tabs = find(log, JTabbedPane.class, t -> true);
                assertNotNull(tabs);
                assertEquals("Message Exchange", tabs.getTitleAt(0));
                assertEquals("Properties", tabs.getTitleAt(tabs.getTabCount() - 1));
                // The request text starts with the method and full URL, while the response text is
                // the fixture's echo of method and path, with nothing after the trailing space for
                // a step without a body.
                assertTrue(find(tabs, RSyntaxTextArea.class, t -> t.getText().startsWith("GET " + url + "/items")) != null);
                assertTrue(find(tabs, RSyntaxTextArea.class, t -> t.getText().equals("GET /items ")) != null);
            });

            // The /hang step keeps the next run going until it is cancelled; Run is clicked
            // without the helper so the test can sleep 300 ms and then click Cancel through it.
            RestFixture.addStep(testCase, url, GET, "/hang", null);
            SwingUtilities.invokeAndWait(() -> button(panel.get(), "Run").doClick());
            Thread.sleep(300);
            lines = run(panel.get(), testCase, "Cancel");
            // The cancelled line carries the reason the panel gives for its own cancel.
            assertTrue(lines.get(lines.size() - 1).startsWith("TestCase [Case] canceled [Canceled in the TestCase panel]"));
        } finally {
            // Closes the panel and disposes the frame on the event thread even when an assertion
            // failed.
            SwingUtilities.invokeAndWait(() -> {
                panel.get().onClose(false);
                frame.dispose();
            });
        }
    }

    @Test
    public void addStepSelectsTheStepInTheNavigatorAndStepPanelsAddAssertions() throws Exception {
        // Created in the shared workspace, so the workbench started below can select and show it.
        WsdlTestCase testCase = SoapUI.getWorkspace().createProject("Steps").addNewTestSuite("Suite").addNewTestCase("Case");
        RestFixture.addStep(testCase, RestFixture.url(), GET, "/items", null);
        // Two requests with the same name differ only by method, so the step dialog below has to
        // list entries that include the method to tell them apart.
        RestResource shop = testCase.getProject().addNewRestService("Shop").addNewResource("items", "/shop/items");
        shop.addNewRequest(GET, "Request 1");
        shop.addNewRequest(POST, "Request 1");
        SwingUtilities.invokeAndWait(() -> {
            ApiWorkbench.start();
            SoapUI.selectAndShow(testCase);
        });
        JFrame frame = UISupport.getMainFrame();
        // The dialog the REST Mock Response item opens is accepted with OK as it stands; the new
        // step is index 1, and the navigator is expected to select it.
        answerNow(() -> addStep(frame, "REST Mock Response"), null, "OK");
        assertEquals(testCase.getTestStepAt(1), SoapUI.getNavigator().getSelectedItem());

        List<Object> offered = new ArrayList<>();
        // Two dialogs follow the REST Request item: the first is accepted as is, the second has
        // its combo box read into offered and set to the POST request; thenCompose sets up the
        // second answer only after the first dialog is done.
        CompletableFuture<?> chosen = answer(null, "OK").thenCompose(t -> answer(d -> {
            JComboBox<?> box = find(d, JComboBox.class, c -> true);
            for (int i = 0; i < box.getItemCount(); i++) {
                offered.add(box.getItemAt(i));
            }
            box.setSelectedItem("Shop /shop/items POST Request 1");
        }, "OK"));
        SwingUtilities.invokeAndWait(() -> addStep(frame, "REST Request"));
        // Waits until both dialogs are answered before the step list is checked.
        chosen.get();
        assertTrue(offered.contains("Shop /shop/items GET Request 1"));
        assertEquals("POST", ((RestTestRequestStep) testCase.getTestStepAt(2)).getMethodName());

        Assertable step = (Assertable) testCase.getTestStepAt(0);
        SwingUtilities.invokeAndWait(() -> SoapUI.selectAndShow(testCase.getTestStepAt(0)));
        TestStepPanel panel = find(frame, TestStepPanel.class, p -> true);
        // Adding an assertion opens two dialogs; the second gets "absent" typed in as the token.
        CompletableFuture<?> answers = answer(null, "OK").thenCompose(t -> answer(d -> typeInto(d, "absent"), "OK"));
        SwingUtilities.invokeAndWait(() -> button(panel, "Add").doClick());
        answers.get();
        assertEquals("absent", ((WsdlMessageAssertion) step.getAssertionAt(0)).getToken());
        // The step's response, "GET /items ", has no "absent" in it, so the assertion is expected
        // to fail.
        testCase.run(new StringToObjectMap(), false);
        assertEquals(Assertable.AssertionStatus.FAILED, step.getAssertionStatus());
        SwingUtilities.invokeAndWait(() -> {
            // Selects the only assertion so that Remove has something to act on.
            find(panel, JList.class, l -> true).setSelectedIndex(0);
            button(panel, "Remove").doClick();
            frame.dispose();
        });
        assertEquals(0, step.getAssertionCount());
    }

    // clicks the button, waits for the run to end and gives the log's lines
    private static List<String> run(ProWsdlTestCaseDesktopPanel panel, WsdlTestCase testCase, String button) throws Exception {
        // The click runs on the event thread, while the wait below runs on the test thread, which
        // leaves the event thread free for the run's updates.
        SwingUtilities.invokeAndWait(() -> button(panel, button).doClick());
        // Polls up to 200 × 50 ms, about 10 s, until the test monitor no longer reports the test
        // case.
        for (int i = 0; i < 200 && SoapUI.getTestMonitor().hasRunningTestModelItem(testCase.getId()); i++) {
            Thread.sleep(50);
        }
        List<String> lines = new ArrayList<>();
        // An empty task lets events queued on the event thread before it, such as log updates
        // posted at the end of the run, be handled before the list is read.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
            @SuppressWarnings("unchecked")
            JList<Object> list = find(find(panel, ClientTransactionLogView.class, v -> true), JList.class, l -> true);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Object value = list.getModel().getElementAt(i);
                lines.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, value, i, false, false)).getText());
            }
        });
        return lines;
    }

    private static void addStep(JFrame frame, String type) {
        button(find(frame, ProWsdlTestCaseDesktopPanel.class, p -> true), "Add Step").doClick();
        // The Add Step button opens a popup menu, which the menu selection manager holds as the
        // first element of its selected path; an empty path would throw here.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        find(menu, JMenuItem.class, i -> i.getText().equals(type)).doClick();
    }

    private static JButton button(Container panel, String text) {
        // Calls equals on the given text, so buttons without text do not throw.
        return find(panel, JButton.class, b -> text.equals(b.getText()));
    }
}

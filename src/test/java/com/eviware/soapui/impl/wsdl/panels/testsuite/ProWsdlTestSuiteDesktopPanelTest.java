/*
 * Tests the test suite desktop panel in real frames: tag assignment and filtering of the test case
 * list, rename and clone actions, the run status bar, deleting a test case from the workbench and
 * the property table. The helpers show, closeAll, run, factory and onEdt are public and static, so
 * other panel tests can use them. show records each panel in SHOWN so the After method can close
 * it, and onEdt runs a call on the event thread and hands its result back to the test thread.
 * Tests read results only after these calls return.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.ApiWorkbench;
import com.welvitro.ready.db.TestHistory;
import org.japura.gui.CheckComboBox;
import org.junit.After;
import org.junit.Test;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.*;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import static com.welvitro.ready.testsupport.DialogAnswerer.*;
import static org.junit.Assert.*;

public class ProWsdlTestSuiteDesktopPanelTest {
    // panels shown by the tests of this JVM; each test closes what it opened
    public static final List<JComponent> SHOWN = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        // Runs after each test, a failed one too, so no frame of one test stays open into the
        // next.
        closeAll();
    }

    @Test
    public void tagsTestCaseAndFiltersList() throws Exception {
        WsdlTestSuite suite = suite("a", "b", "c");
        ProWsdlTestSuiteDesktopPanel panel = show(factory().createTestSuiteDesktopPanel(suite));
        onEdt(() -> {
            // Opens the tag selector of test case b and types a new tag; the Enter press goes
            // straight to the field's key listeners, so no keyboard focus is needed.
            useTagSelector(panel, "b", selector -> {
                JTextField input = find(selector, JTextField.class, f -> true);
                input.setText("smoke");
                for (KeyListener l : input.getKeyListeners()) {
                    l.keyPressed(new KeyEvent(input, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                }
            });
            // Checks smoke in the filter; only b has it, hence one test case shown out of all
            // three.
            find(panel, CheckComboBox.class, c -> true).getModel().addCheck("smoke");
            assertEquals("Test cases: 1 (3)", countLabel(panel));
            // Picking Hide from the Show: menu turns the filter round, leaving the two test cases
            // without the tag; the menu item is looked for on the root pane's layered pane, where
            // the popup sits.
            find(panel, AbstractButton.class, b -> "Show:".equals(b.getText())).doClick();
            find(SwingUtilities.getRootPane(panel).getLayeredPane(), JMenuItem.class, i -> "Hide".equals(i.getText())).doClick();
            return null;
        });
        // Read in a separate event thread call, after the events the Hide click queued.
        assertEquals("Test cases: 2 (3)", onEdt(() -> countLabel(panel)));
        // The tag is on b, index 1, and came into the project only by being typed.
        assertTrue(suite.getTestCaseList().get(1).isTagAssigned(suite.getProject().getTagId("smoke")));
    }

    @Test
    public void removingTagKeepsNameWhileAnotherTestCaseHasIt() throws Exception {
        WsdlTestSuite suite = suite("a", "b", "c");
        // Both a and b carry smoke, so removing it from a has to keep the tag in the project and
        // in the filter.
        String smoke = suite.getProject().addTag("smoke");
        suite.getTestCaseList().get(0).assignTag(smoke);
        suite.getTestCaseList().get(1).assignTag(smoke);
        ProWsdlTestSuiteDesktopPanel panel = show(factory().createTestSuiteDesktopPanel(suite));
        CheckComboBox filter = onEdt(() -> find(panel, CheckComboBox.class, c -> true));
        onEdt(() -> {
            filter.getModel().addCheck("smoke");
            useTagSelector(panel, "a", selector -> {
                JList<?> tags = find(selector, JList.class, l -> true);
                // Presses the mouse 2 px inside the first tag's cell, which is expected to
                // unassign smoke from a; the listeners are called directly, as with the key press
                // above.
                Rectangle cell = tags.getCellBounds(0, 0);
                for (MouseListener l : tags.getMouseListeners()) {
                    l.mousePressed(new MouseEvent(tags, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false,
                            MouseEvent.BUTTON1));
                }
            });
            return null;
        });
        assertFalse(suite.getTestCaseList().get(0).isTagAssigned(smoke));
        assertTrue(filter.getModel().contains("smoke"));
        // Only b still has the checked tag.
        assertEquals("Test cases: 1 (3)", onEdt(() -> countLabel(panel)));
        // The tag keeps the same id after it is taken off a.
        assertEquals(smoke, suite.getProject().getTagId("smoke"));
    }

    @Test
    public void renamesAndClonesThroughRegistryIds() throws Exception {
        WsdlTestSuite suite = suite("a");
        WsdlProject project = suite.getProject();
        suite.getTestCaseList().get(0).assignTag(project.addTag("smoke"));
        ProWsdlTestSuiteDesktopPanel panel = show(factory().createTestSuiteDesktopPanel(suite));
        // The actions are taken from the panel's action map by key, and each dialog they open is
        // answered by typing the new name and OK.
        answerNow(() -> panel.getActionMap().get("renameModelItem").actionPerformed(null),
                dialog -> typeInto(dialog, "Renamed"), "OK");
        answerNow(() -> panel.getActionMap().get("cloneModelItem").actionPerformed(null),
                dialog -> typeInto(dialog, "Cloned"), "OK");

        assertEquals("Renamed", suite.getName());
        // The clone is the project's second suite; it carries a copy of a with a new id but the
        // same tag ids.
        WsdlTestSuite clone = project.getTestSuiteList().get(1);
        WsdlTestCase copy = clone.getTestCaseList().get(0);
        assertEquals("Cloned/a", clone.getName() + "/" + copy.getName());
        assertNotEquals(suite.getTestCaseList().get(0).getId(), copy.getId());
        assertEquals(suite.getTestCaseList().get(0).getTagIds(), copy.getTagIds());
        // matches needs the whole name to match, so this counts actions named exactly Rename or
        // beginning with Clone; two means each appears once in the suite menu.
        assertEquals(2, SoapUI.getActionRegistry().getMenuActions(suite).stream()
                .filter(a -> a.getName().matches("Rename|Clone.*")).count());
    }

    // a FAILED last status ends the loop, so a later FINISHED does not turn the bar green
    @Test
    public void statusBarStopsAtFailedStatus() throws Exception {
        WsdlTestSuite suite = suite("a", "b", "c");
        // a runs for real; b's runner is never run but failed by hand and reported to the test
        // monitor as finished, which records FAILED for it; then c runs.
        suite.getTestCaseList().get(0).run(new StringToObjectMap(), false);
        WsdlTestCaseRunner failed = new WsdlTestCaseRunner(suite.getTestCaseList().get(1), null);
        failed.fail("broken");
        SoapUI.getTestMonitor().testCaseFinished(failed);
        suite.getTestCaseList().get(2).run(new StringToObjectMap(), false);

        // The panel is created only after the three runs, so the bar has to take them from the
        // statuses the monitor recorded.
        JProgressBar bar = bar(show(factory().createTestSuiteDesktopPanel(suite)));
        assertEquals("FAILED 3 " + Color.RED, bar.getString() + " " + bar.getValue() + " " + bar.getForeground());
    }

    @Test
    public void runsSuiteAndShowsStatusInProgressBar() throws Exception {
        WsdlTestSuite suite = suite("a", "b");
        // The setup script sets a suite property, which the last assertion reads to show the
        // script ran with the suite.
        suite.setSetupScript("testSuite.setPropertyValue('ran', 'yes')");
        // The run button is found by its tooltip; the helper returns the bar once the run has
        // ended.
        JProgressBar bar = run(show(factory().createTestSuiteDesktopPanel(suite)), suite, "Runs the selected TestCases");
        assertEquals("FINISHED 2 " + Color.GREEN.darker(), bar.getString() + " " + bar.getValue() + " " + bar.getForeground());
        assertEquals("yes", suite.getPropertyValue("ran"));
    }

    @Test
    public void deletedTestCaseLeavesNavigatorAndDesktop() throws Exception {
        // Created in the shared workspace, so the workbench's navigator and desktop know the
        // project.
        WsdlTestSuite suite = SoapUI.getWorkspace().createProject("Deletes").addNewTestSuite("Suite");
        WsdlTestCase doomed = suite.addNewTestCase("a");
        ApiWorkbench workbench = onEdt(ApiWorkbench::start);
        try {
            JTabbedPane tabs = onEdt(() -> {
                // Opens a and then the suite, leaving two desktop tabs; the click on row a selects
                // it in the suite's test case list for the delete button.
                SoapUI.selectAndShow(doomed);
                SoapUI.selectAndShow(suite);
                JTabbedPane desktop = find(workbench.getFrame(), JTabbedPane.class, t -> t.getTabCount() == 2);
                JLabel row = find(find(desktop, JTestSuiteTestCaseList.class, l -> true), JLabel.class, l -> "a".equals(l.getText()));
                row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                return desktop;
            });
            // The delete button is found by tooltip, and its confirm dialog is answered with Yes.
            answerNow(find(tabs, AbstractButton.class, b -> "Deletes the test case".equals(b.getToolTipText()))::doClick, null, "Yes");
            // The test case's own tab is expected to close, leaving the suite tab.
            assertEquals(1, (int) onEdt(tabs::getTabCount));
            // Walks the whole navigator tree and checks by identity that no node still holds the
            // deleted test case.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) workbench.getNavigator().getTree().getModel().getRoot();
            assertTrue(Collections.list(root.depthFirstEnumeration()).stream()
                    .noneMatch(n -> ((DefaultMutableTreeNode) n).getUserObject() == doomed));
        } finally {
            // Disposes the workbench frame even when an assertion fails.
            SwingUtilities.invokeAndWait(workbench.getFrame()::dispose);
        }
    }

    @Test
    public void tableAddsAndRemovesProperty() throws Exception {
        WsdlTestSuite suite = suite();
        ProWsdlTestSuiteDesktopPanel panel = show(factory().createTestSuiteDesktopPanel(suite));
        PropertyHolderTable table = onEdt(() -> find(panel, PropertyHolderTable.class, t -> true));
        // Add opens a name dialog; typing p and OK adds the property.
        answerNow(() -> find(table, JButton.class, b -> "Add".equals(b.getText())).doClick(), d -> typeInto(d, "p"), "OK");
        assertEquals("p", suite.getPropertyNames()[0]);
        SwingUtilities.invokeAndWait(() -> {
            // Selects the first row so that Remove deletes p.
            find(table, JTable.class, t -> true).setRowSelectionInterval(0, 0);
            find(table, JButton.class, b -> "Remove".equals(b.getText())).doClick();
        });
        assertEquals(0, suite.getPropertyNames().length);
    }

    static WsdlTestSuite suite(String... testCases) throws Exception {
        // Each call makes a new workspace and project, so tests share no model objects.
        WsdlTestSuite suite = new WorkspaceImpl().createProject("Tags").addNewTestSuite("Suite");
        for (String name : testCases) {
            suite.addNewTestCase(name);
        }
        return suite;
    }

    public static SoapUIProViewFactory factory() {
        return SoapUI.getInjector().getInstance(SoapUIProViewFactory.class);
    }

    // shows the panel in a frame of its own
    public static <T extends JComponent> T show(T panel) throws Exception {
        // Frame creation, showing and the add to SHOWN all run on the event thread; the panel is
        // returned so calls can be chained.
        return onEdt(() -> {
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.setSize(900, 600);
            frame.setVisible(true);
            SHOWN.add(panel);
            return panel;
        });
    }

    public static void closeAll() throws Exception {
        // Puts the DISABLE_TEST_HISTORY setting back to false for the next test.
        SoapUI.getSettings().setBoolean(TestHistory.DISABLE_TEST_HISTORY, false);
        // Every shown panel has to be a ModelItemTabViewDesktopPanel or the cast throws; each is
        // closed, then its frame disposed.
        SwingUtilities.invokeAndWait(() -> SHOWN.forEach(panel -> {
            ((com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel<?>) panel).onClose(false);
            SwingUtilities.getWindowAncestor(panel).dispose();
        }));
        // Cleared after the closes, so the next test starts with an empty list.
        SHOWN.clear();
    }

    // clicks run (found by tooltip or text) and waits for the run to end
    public static JProgressBar run(JComponent panel, com.eviware.soapui.model.ModelItem item, String tooltip) throws Exception {
        // Matches tooltip or text, so icon buttons and text buttons can both be clicked by this
        // helper.
        AbstractButton run = onEdt(() -> find(panel, AbstractButton.class, b -> tooltip.equals(b.getToolTipText()) || tooltip.equals(b.getText())));
        SwingUtilities.invokeAndWait(run::doClick);
        // A 10 s deadline; past it the assertion fails the test with "run did not end".
        long end = System.currentTimeMillis() + 10000;
        // The run counts as over only when the button is enabled again and the monitor no longer
        // lists the item; both are read on the event thread.
        while (!onEdt(() -> run.isEnabled() && !SoapUI.getTestMonitor().hasRunningTestModelItem(item.getId()))) {
            assertTrue("run did not end", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        return bar(panel);
    }

    static JProgressBar bar(JComponent panel) throws Exception {
        return onEdt(() -> find(panel, JProgressBar.class, b -> true));
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        // FutureTask captures the call's result or exception; invokeAndWait runs it on the event
        // thread, and get returns the result or rethrows the exception wrapped in
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    // selects the test case, opens the tag selector, uses it and closes it as losing focus does
    private static void useTagSelector(JComponent panel, String testCase, Consumer<JDialog> use) {
        JLabel row = find(find(panel, JTestSuiteTestCaseList.class, l -> true), JLabel.class, l -> testCase.equals(l.getText()));
        // The click on the row selects that test case, so the tag selector acts on it.
        row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        find(panel, TagDropDownSelector.class, s -> true).doClick();
        // The selector dialog is found among all windows by name and showing state; orElseThrow
        // fails the test when it is not open.
        JDialog selector = (JDialog) Arrays.stream(Window.getWindows())
                .filter(w -> "TagDropDownSelector".equals(w.getName()) && w.isShowing()).findFirst().orElseThrow();
        use.accept(selector);
        for (WindowFocusListener l : selector.getWindowFocusListeners()) {
            l.windowLostFocus(new WindowEvent(selector, WindowEvent.WINDOW_LOST_FOCUS));
        }
    }

    private static String countLabel(JComponent panel) {
        // Returns the first label whose text starts with "Test cases:"; the null check skips
        // labels without text.
        return find(panel, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Test cases:")).getText();
    }
}

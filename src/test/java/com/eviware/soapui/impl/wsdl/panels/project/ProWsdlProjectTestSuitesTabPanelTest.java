/*
 * Tests the project test suites tab panel and the suite desktop panel, using the factory and the
 * show, onEdt, run and closeAll helpers from ProWsdlTestSuiteDesktopPanelTest. Component lookups
 * run on the event dispatch thread through onEdt, and DialogAnswerer answers dialogs. After each
 * test, reporting is re-enabled and all panels are closed.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.types.StringToObjectMap;
import org.junit.After;
import org.junit.Test;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import java.awt.Color;
import java.util.List;

import static com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanelTest.*;
import static com.welvitro.ready.testsupport.DialogAnswerer.*;
import static org.junit.Assert.*;

public class ProWsdlProjectTestSuitesTabPanelTest {

    @After
    public void close() throws Exception {
        // This is restored because reportAndCoverageMeetTheLicenceCheck turns the setting on, and
        // SoapUI settings are static.
        SoapUI.getSettings().setBoolean("Disable Reporting", false);
        closeAll();
    }

    @Test
    public void addsSuiteFromCallToActionAndRunsScriptsFromEditors() throws Exception {
        WsdlProjectPro project = project("Scripts");
        ProWsdlProjectTestSuitesTabPanel panel = show(factory().createTestSuitesTabPanel(project));
        JButton addSuite = onEdt(() -> find(panel, JButton.class, b -> "Add a test suite".equals(b.getText())));
        // The add-suite button shows while the project has no suites and, as the check after
        // adding one shows, hides once a suite exists.
        assertTrue(onEdt(addSuite::isShowing));
        answerNow(addSuite::doClick, dialog -> typeInto(dialog, "Added"), "OK");
        assertEquals("Added", project.getTestSuiteList().get(0).getName());
        assertFalse(onEdt(addSuite::isShowing));

        onEdt(() -> {
            // The first undoable text area found serves as the description editor, as the
            // getDescription assertion confirms.
            find(panel, JUndoableTextArea.class, a -> true).setText("Described");
            editor(panel, "Setup").setText("project.setPropertyValue('setup', 'done')");
            runButton(panel, "Setup").doClick();
            return null;
        });
        // The TearDown script throws, and the error dialog it raises is answered OK, so its texts
        // must carry the exception message.
        List<String> error = answerNow(() -> {
            editor(panel, "TearDown").setText("throw new IllegalStateException('teardown broke')");
            runButton(panel, "TearDown").doClick();
        }, null, "OK");

        assertEquals("Described", project.getDescription());
        assertEquals("done", project.getPropertyValue("setup"));
        assertTrue(error.toString(), error.contains("teardown broke"));
    }

    @Test
    public void reportAndCoverageMeetTheLicenceCheck() throws Exception {
        WsdlProjectPro project = project("Report");
        JComponent panel = show(factory().createTestSuitesTabPanel(project));
        JButton report = onEdt(() -> find(panel, JButton.class, b -> b.getAction() instanceof CreateReportAction));
        // Without a licence, the report button shows NO_LICENSE_MESSAGE, and the panel offers an
        // Enter License... button.
        assertTrue(answerNow(report::doClick, null, "OK").contains(CreateReportAction.NO_LICENSE_MESSAGE));
        assertNotNull(onEdt(() -> find(panel, JButton.class, b -> "Enter License...".equals(b.getText()))));

        // With reporting disabled, a newly built panel gets a button backed by
        // CreateDisabledReportAction.
        SoapUI.getSettings().setBoolean("Disable Reporting", true);
        JComponent disabled = show(factory().createTestSuitesTabPanel(project));
        assertNotNull(onEdt(() -> find(disabled, JButton.class, b -> b.getAction() instanceof CreateDisabledReportAction)));
    }

    @Test
    public void runsEnabledSuitesAndShowsProgress() throws Exception {
        WsdlProjectPro project = project("Run");
        project.addNewTestSuite("First").addNewTestCase("a");
        // The disabled Second suite is skipped, so the bar ends at 1 of 1.
        project.addNewTestSuite("Second").setDisabled(true);
        project.setBeforeRunScript("project.setPropertyValue('run', context.getClass().simpleName)");
        JProgressBar bar = run(show(factory().createTestSuitesTabPanel(project)), project, "Runs the selected TestSuites");
        assertEquals("FINISHED 1/1 " + Color.GREEN.darker(),
                bar.getString() + " " + bar.getValue() + "/" + bar.getMaximum() + " " + bar.getForeground());
        assertEquals("WsdlProjectRunContext", project.getPropertyValue("run"));
    }

    // a panel opened during a run started elsewhere cancels that run
    @Test
    public void cancelStopsARunStartedElsewhere() throws Exception {
        WsdlProjectPro project = project("Elsewhere");
        WsdlTestSuite suite = project.addNewTestSuite("Suite");
        // Three-second sleeps keep each run active while its panel is shown and its cancel button
        // is pressed.
        project.setBeforeRunScript("sleep(3000)");
        suite.setSetupScript("sleep(3000)");
        // Both runs start before their panels exist, and each panel is checked with its own cancel
        // tooltip.
        cancel(project.run(new StringToObjectMap(), true), factory().createTestSuitesTabPanel(project), "Cancels ongoing TestSuite runs");
        cancel(suite.run(new StringToObjectMap(), true), factory().createTestSuiteDesktopPanel(suite), "Cancels ongoing TestCase runs");
    }

    private static void cancel(TestRunner runner, JComponent panel, String tooltip) throws Exception {
        show(panel);
        // The status is read right after the click returns on the event dispatch thread, so the
        // cancel must take effect within the click.
        SwingUtilities.invokeAndWait(() -> find(panel, JButton.class, b -> tooltip.equals(b.getToolTipText())).doClick());
        assertEquals(TestRunner.Status.CANCELED, runner.getStatus());
    }

    private static WsdlProjectPro project(String name) throws Exception {
        return (WsdlProjectPro) new WorkspaceImpl().createProject(name);
    }

    private static GroovyEditorComponent.Editor editor(JComponent panel, String script) {
        // Each script editor is found through its run button: the GroovyEditorComponent around
        // that button supplies the editor.
        return ((GroovyEditorComponent) SwingUtilities.getAncestorOfClass(GroovyEditorComponent.class,
                runButton(panel, script))).getEditor();
    }

    private static JButton runButton(JComponent panel, String script) {
        // Run buttons are told apart only by tooltip, which embeds the script name.
        return find(panel, JButton.class, b -> ("Runs this " + script + " script").equals(b.getToolTipText()));
    }
}

/*
 * Tests the project settings action end to end. It opens the dialog from the registry, sets the
 * description, runs a load script from the script tab, reads the property table, closes the dialog
 * and checks the project. It then checks that the before-save and after-load scripts run on save
 * and on open.
 */
package com.eviware.soapui.ready.actions.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JUndoableTextArea;
import org.junit.Test;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static com.welvitro.ready.testsupport.DialogAnswerer.answerNow;
import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProjectSettingsPanelTest {

    @Test
    public void settingsActionEditsDescriptionAndRunsLoadScript() throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Settings");
        // The action must be offered in the project's menu under the name "Project Settings".
        assertTrue(SoapUI.getActionRegistry().getMenuActions(project).stream()
                .anyMatch(action -> action.getName().equals("Project Settings")));
        AtomicReference<JTable> properties = new AtomicReference<>();
        // answerNow runs the action and handles the dialog through the callback, then presses
        // "Close".
        answerNow(() -> SoapUI.getActionRegistry().performAction("ProjectSettingsAction", project, null), dialog -> {
            JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
            find(dialog, JUndoableTextArea.class, area -> true).setText("About the project");
            // The load script editor is expected at tab index 2.
            GroovyEditorComponent loadScript = (GroovyEditorComponent) tabs.getComponentAt(2);
            loadScript.getEditor().setText("project.setPropertyValue('loaded', 'yes')");
            // The run button is found by its tooltip. Clicking it runs the script at once, so the
            // property exists before the dialog closes.
            find(loadScript, JButton.class, b -> "Runs this Load script".equals(b.getToolTipText())).doClick();
            // The table is kept so its rows can be read after the dialog is gone.
            properties.set(find(tabs, JTable.class, t -> true));
        }, "Close");

        assertEquals("About the project", project.getDescription());
        assertEquals("project.setPropertyValue('loaded', 'yes')", project.getAfterLoadScript());
        assertEquals("yes", project.getPropertyValue("loaded"));
        // Row 0 holds the property that the script created.
        assertEquals("loaded", properties.get().getValueAt(0, 0));
        assertEquals("yes", properties.get().getValueAt(0, 1));

        File dir = Files.createTempDirectory("scripts").toFile();
        // Each script writes a marker file into the temp directory, so the file's existence proves
        // the script ran.
        project.setBeforeSaveScript("new File('" + dir + "/saved').text = 'x'");
        project.setAfterLoadScript("new File('" + dir + "/loaded').text = 'x'");
        project.saveAs(dir + "/p.xml");
        assertTrue(new File(dir, "saved").isFile());
        // Opening the file in a new workspace must run the after-load script.
        new WorkspaceImpl().openProject(dir + "/p.xml");
        assertTrue(new File(dir, "loaded").isFile());
    }
}

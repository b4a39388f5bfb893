/*
 * Checks the workbench end to end: opening a saved project file at start-up, showing it from the
 * navigator tree in the module's tabbed desktop, and saving a new project through the File menu's
 * chooser, then closing it and reopening it from its Open Project button. Swing work runs in
 * `invokeAndWait` blocks, and each test disposes the frame at the end.
 */
package com.welvitro.ready;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import org.junit.Test;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static com.welvitro.ready.testsupport.DialogAnswerer.answerNow;
import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static com.welvitro.ready.testsupport.DialogAnswerer.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ApiWorkbenchTest {

    @Test
    public void opensSavedProjectInNavigatorAndShowsItsPanel() throws Exception {
        // The project is saved to disk first so that `start` has a file to load.
        File file = Files.createTempFile("project", ".xml").toFile();
        WsdlProject saved = new WorkspaceImpl().createProject("Saved Project");
        saved.saveAs(file.getAbsolutePath());

        AtomicReference<ApiWorkbench> workbench = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> workbench.set(ApiWorkbench.start(file.getAbsolutePath())));

        AtomicReference<ModelItem> found = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = workbench.get().getNavigator().getTree();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Only the direct children of the tree's root are searched.
            for (int i = 0; i < root.getChildCount(); i++) {
                Object item = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
                if (item instanceof ModelItem modelItem && "Saved Project".equals(modelItem.getName())) {
                    found.set(modelItem);
                }
            }
            assertNotNull(found.get());
            SoapUI.selectAndShow(found.get());
        });
        // A separate event-thread task, queued after the one that called `selectAndShow`, checks
        // the tabs.
        SwingUtilities.invokeAndWait(() -> {
            ClassicModuleGui gui = (ClassicModuleGui) SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule().getGui();
            JTabbedPane tabs = gui.getComponent().getDesktop().getTabbedPane();
            // Exactly one tab is expected, the one for the selected project.
            assertEquals(1, tabs.getTabCount());
            assertTrue(tabs.getTitleAt(0).contains("Saved Project"));
            workbench.get().getFrame().dispose();
        });
    }

    @Test
    public void savesNewProjectThroughChooserAndReopensItAfterClose() throws Exception {
        // The target lies in a fresh directory and does not exist before the save.
        File file = new File(Files.createTempDirectory("save").toFile(), "new.xml");
        AtomicReference<ApiWorkbench> workbench = new AtomicReference<>();
        // Created in the global workspace, unlike the first test, so the navigator can select it.
        WsdlProject project = SoapUI.getWorkspace().createProject("New Project");
        project.addNewTestSuite("Suite");
        SwingUtilities.invokeAndWait(() -> {
            workbench.set(ApiWorkbench.start());
            workbench.get().getNavigator().select(project);
        });
        // The answer is started before the menu click because the chooser is modal; it types the
        // path and confirms with "Open".
        answerNow(() -> find(workbench.get().getFrame().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class,
                item -> "Save Project".equals(item.getText())).doClick(), dialog -> typeInto(dialog, file.getPath()), "Open");
        // The save must record the chosen file as the project's path.
        assertEquals(file.getPath(), project.getPath());
        SwingUtilities.invokeAndWait(() -> {
            SoapUI.getActionRegistry().performAction("CloseProjectAction", project, null);
            SoapUI.selectAndShow(project);
            // Showing a closed project puts an "Open Project" button on the desktop; clicking it
            // loads the file anew.
            find(SoapUI.getDesktop(), JButton.class, button -> "Open Project".equals(button.getText())).doClick();
            WsdlProject reopened = workbench.get().getNavigator().getSelectedProject();
            // The reopened project is a different object, and its test suite shows that the save
            // wrote the content.
            assertNotSame(project, reopened);
            assertEquals("Suite", reopened.getTestSuiteList().get(0).getName());
            workbench.get().getFrame().dispose();
        });
    }
}

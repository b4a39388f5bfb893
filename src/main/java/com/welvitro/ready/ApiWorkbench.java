/*
 * A stand-alone window that starts the core, wraps the classic navigator and desktop in a frame,
 * and keeps an environment selector in step with the tree selection. start() sets up the core, the
 * i18n texts and the injector, builds the workbench, opens each given project path and refreshes
 * the navigator before showing the frame. comboProject and environmentHolder are the combo's
 * state: updateEnvironmentCombo rebuilds them when the selected project changes, and
 * activateChosenEnvironment maps a combo index back to an environment.
 */
package com.welvitro.ready;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.ClassicNavigator;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.walkthrough.ShowGuideChecklistAction;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import com.welvitro.ready.ui.project.NewProjectDialog;

import org.japura.gui.i18n.DefaultGUIHandlerString;
import org.japura.util.i18n.I18nAdapter;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class ApiWorkbench {

    private final JFrame frame = new JFrame("API Workbench");
    private final ClassicModuleGui gui;
    private final JComboBox<String> environmentCombo = new JComboBox<>();
    /**
     * Fills the combo for comboProject; it is released and replaced whenever the selected project
     * changes.
     */
    private EnvironmentComboBoxHolder environmentHolder;
    /**
     * The project whose environments the combo shows, or null when no WsdlProjectPro is selected.
     */
    private WsdlProjectPro comboProject;

    public static void main(String[] args) {
        // Everything runs on the event dispatch thread, which start() requires.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = start(args).getFrame();
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // windowClosed comes after DISPOSE_ON_CLOSE, and so after the windowClosing
                    // handler has closed desktop panels and saved settings; only main() exits the
                    // JVM, so a caller of start() alone keeps it running.
                    System.exit(0);
                }
            });
        });
    }

    // call on the event dispatch thread; opens the project files named in args
    public static ApiWorkbench start(String... args) {
        // These calls are made for their effect only, and their results are discarded; they run
        // before the workspace is fetched.
        SoapUIProCore.getInstance();
        // texts of the japura components (e.g. "Select all" in the tag filter)
        I18nAdapter.getAdapter().registerHandler(new DefaultGUIHandlerString());
        SoapUI.getInjector();
        WorkspaceImpl workspace = SoapUI.getWorkspace();
        ApiWorkbench workbench = new ApiWorkbench(workspace);
        // A path that fails to open is logged and skipped, so the remaining paths are still tried.
        for (String path : args) {
            try {
                workspace.openProject(path);
            } catch (Exception e) {
                SoapUI.logError(e, "Could not open project " + path);
            }
        }
        workbench.getNavigator().refresh();
        workbench.frame.setVisible(true);
        return workbench;
    }

    private ApiWorkbench(WorkspaceImpl workspace) {
        gui = new ClassicModuleGui(workspace);
        // Makes this window's GUI the active module in the shared dispatcher; a later workbench
        // would replace it.
        SimpleReadyApiDisplayDispatcher.getInstance().setActiveModule(new ReadyApiModule(ModuleType.SOAPUI_NG, gui));
        // Set early, so dialogs built on UISupport.getMainFrame() are owned by this window.
        UISupport.setMainFrame(frame);
        frame.setJMenuBar(buildMenuBar());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new JLabel("Environment: "));
        environmentCombo.setName("environmentCombo");
        environmentCombo.setEnabled(false);
        // Selection changes made in code can also fire this listener, which is why
        // activateChosenEnvironment checks for a missing project and an out-of-range index.
        environmentCombo.addActionListener(e -> activateChosenEnvironment());
        toolBar.add(environmentCombo);
        frame.add(toolBar, BorderLayout.NORTH);
        frame.add(gui.getComponent(), BorderLayout.CENTER);
        getNavigator().getTree().addTreeSelectionListener(e -> updateEnvironmentCombo());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Open desktop panels are closed and settings saved before the frame is disposed.
                gui.getComponent().getDesktop().closeAll(false);
                SoapUIProCore.getInstance().saveSettings();
            }
        });
        frame.setSize(1100, 750);
        frame.setLocationRelativeTo(null);
    }

    public JFrame getFrame() {
        return frame;
    }

    public ClassicNavigator getNavigator() {
        return gui.getComponent().getNavigator();
    }

    private JMenuBar buildMenuBar() {
        JMenu file = new JMenu("File");
        file.add(menuItem("New Project", e -> newProject()));
        file.add(menuItem("Open Project", e -> {
            // The navigator is refreshed once the action returns, so a project it opened shows up.
            SoapUI.getInjector().getInstance(OpenProjectAction.class).perform(null, null);
            getNavigator().refresh();
        }));
        file.add(menuItem("Save Project", e -> saveProject()));
        JMenu help = new JMenu("Help");
        help.add(menuItem("Show Guide Checklist",
                e -> SoapUI.getActionRegistry().performAction(ShowGuideChecklistAction.SOAPUI_ACTION_ID, null, null)));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(help);
        return menuBar;
    }

    private static JMenuItem menuItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    private void newProject() {
        NewProjectDialog dialog = new NewProjectDialog(SoapUI.getWorkspace());
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // The tree is refreshed when the dialog window closes, so a newly created project
                // shows up.
                getNavigator().refresh();
            }
        });
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    private void saveProject() {
        WsdlProject project = getNavigator().getSelectedProject();
        if (project == null) {
            UISupport.showErrorMessage("Select a project to save.");
            return;
        }
        try {
            // A project with a path is saved in place; one without a path asks for a file, and
            // cancelling the chooser saves nothing.
            if (project.getPath() != null) {
                project.save();
                return;
            }
            File file = UISupport.chooseFile("Save Project", "Project files (*.xml)", "xml");
            if (file != null) {
                project.saveAs(file.getAbsolutePath());
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }

    // entry 0 is the default environment, then the project's in order
    private void activateChosenEnvironment() {
        // E.g. with two environments the combo has three entries: index 2 picks list entry 1,
        // index 0 sets null, and -1 or any index past the list is ignored.
        int index = environmentCombo.getSelectedIndex();
        if (comboProject != null && index >= 0 && index <= comboProject.getEnvironmentList().size()) {
            comboProject.setActiveEnvironment(index == 0 ? null : comboProject.getEnvironmentList().get(index - 1));
        }
    }

    private void updateEnvironmentCombo() {
        WsdlProject selected = getNavigator().getSelectedProject();
        // A project that is not a WsdlProjectPro counts as none, which disables the combo.
        WsdlProjectPro project = selected instanceof WsdlProjectPro pro ? pro : null;
        // Moving the selection within the same project leaves the combo untouched.
        if (project == comboProject) {
            return;
        }
        if (environmentHolder != null) {
            // The old holder is released before its combo is cleared and handed to a new holder.
            environmentHolder.release();
            environmentHolder = null;
        }
        comboProject = project;
        environmentCombo.removeAllItems();
        environmentCombo.setEnabled(project != null);
        if (project != null) {
            environmentHolder = new EnvironmentComboBoxHolder(project, environmentCombo);
            environmentHolder.updateComboBox();
        }
    }
}

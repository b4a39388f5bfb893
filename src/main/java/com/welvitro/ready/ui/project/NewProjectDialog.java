/*
 * Modal-style window, owned by the main frame, that hosts a NewProjectView and closes itself when
 * the view runs the callback passed to it.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.view.KeyboardAwareDialog;
import com.welvitro.ready.ui.view.SelectorPanel;
import com.welvitro.ready.util.ScreenHelper;

public class NewProjectDialog extends KeyboardAwareDialog {

    private static final MessageSupport messageSupport = MessageSupport.getMessages(NewProjectDialog.class);

    private final NewProjectView newProjectView;

    public NewProjectDialog(WorkspaceImpl workspace) {
        super(UISupport.getMainFrame(), messageSupport.get("NewProjectDialog.Title"));
        // The view gets a callback that disposes this dialog, so the view decides when the dialog
        // closes, for example after a project is created.
        this.newProjectView = new NewProjectView(workspace, new Runnable() {
            @Override
            public void run() {
                NewProjectDialog.this.dispose();
            }
        });
        setResizable(true);
        setBackground(GlobalStyles.getDefaultPanelBackgroundColor());
        // Base size 750x560, scaled by ScreenHelper for the current screen.
        setSize(ScreenHelper.getScaledDimension(750, 560));
        setLayout(GlobalStyles.growFillLayout());
        setContentPane(newProjectView);
    }

    @Override
    protected SelectorPanel getGuiPanel() {
        // Hands the same view to the keyboard-aware base dialog.
        return newProjectView;
    }

}

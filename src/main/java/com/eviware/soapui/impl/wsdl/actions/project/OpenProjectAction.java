/*
 * Opens a project: an open or never-saved target is only shown again, a saved closed target is
 * reloaded from its path, and with no target the user picks a project file.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

public class OpenProjectAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String SOAPUI_ACTION_ID = "OpenProjectAction";

    public OpenProjectAction() {
        super("Open Project", "Opens an existing project file");
    }

    // A null target asks for a project file and opens it in the workspace; a closed target loads again from its file.
    @Override
    public void perform(WsdlProject target, Object param) {
        if (target != null && (target.isOpen() || target.getPath() == null)) {
            target.setOpen(true);
            UISupport.refreshAndShow(target);
            return;
        }
        if (target != null) {
            // The closed project's tab is removed before a fresh copy is loaded from the same
            // file.
            SoapUI.getDesktop().closeTab(target, false);
        }
        File file = target != null ? new File(target.getPath()) : UISupport.chooseFile(getName(), "Project files (*.xml)", "xml");
        if (file == null) {
            return;
        }
        try {
            // Load errors are shown in an error dialog instead of being propagated.
            UISupport.refreshAndShow(SoapUI.getWorkspace().openProject(file.getAbsolutePath()));
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }
}

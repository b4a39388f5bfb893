/*
 * Defines a project action that shows a settings panel for the target project inside an info
 * dialog whose only button is Close.
 */
package com.eviware.soapui.ready.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

// shows the project's settings in a dialog; edits apply as they are made
public class ProjectSettingsAction extends AbstractSoapUIAction<WsdlProjectPro> {
    public static final String SOAPUI_ACTION_ID = "ProjectSettingsAction";

    public ProjectSettingsAction() {
        super("Project Settings", "Edits the project's description, properties and load/save scripts");
    }

    @Override
    public void perform(WsdlProjectPro target, Object param) {
        // A new panel is built on every perform, so no panel outlives one dialog.
        ProjectSettingsPanel panel = new ProjectSettingsPanel(target);
        try {
            UISupport.showInfoWithCustomPanel("Project Settings: " + target.getName(), panel, new String[]{"Close"}, 0);
        } finally {
            // Releasing in finally frees the panel even when showing the dialog throws.
            panel.release();
        }
    }
}

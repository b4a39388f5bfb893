/*
 * Flips a project's composite flag and, if the project has a path, saves it right away under the
 * path that suits the new form.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.IOException;

// Turns a project into a composite one (a folder) or back into one file; a saved project is saved anew at once.
public class ToggleCompositeProjectAction extends AbstractSoapUIAction<WsdlProjectPro> {
    public static final String SOAPUI_ACTION_ID = "ToggleCompositeProjectAction";

    public ToggleCompositeProjectAction() {
        super("Composite Project (on/off)", "Saves the project as a folder with one file per test case, or as one file");
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        // The flag is set before saving so that saveAs writes the new form.
        boolean composite = !project.isComposite();
        project.setComposite(composite);
        String state = "Project [" + project.getName() + "] is " + (composite ? "now" : "no longer") + " composite";
        String path = project.getPath();
        if (path == null) {
            UISupport.showInfoMessage(state + "; it is saved so when first saved.", getName());
            return;
        }
        // "Name.xml" becomes the folder "Name", and back
        String newPath = composite ? path.replaceFirst("(?i)\\.xml$", "") : path + ".xml";
        try {
            project.saveAs(newPath);
            UISupport.showInfoMessage(state + " and saved in " + newPath, getName());
        } catch (IOException e) {
            // After a failed save the flag is set back, so it matches the form still on disk.
            project.setComposite(!composite);
            UISupport.showErrorMessage(e);
        }
    }
}

package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class OpenProjectAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String SOAPUI_ACTION_ID = "OpenProjectAction";

    public OpenProjectAction() {
        super("Open Project", "Opens an existing project file");
    }

    // A null target asks for a project file and opens it in the workspace.
    @Override
    public void perform(WsdlProject target, Object param) {
        if (target != null) {
            throw new UnsupportedOperationException("pending");
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getName());
        chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.xml)", "xml"));
        if (chooser.showOpenDialog(UISupport.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            SoapUI.getWorkspace().openProject(chooser.getSelectedFile().getAbsolutePath());
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }
}

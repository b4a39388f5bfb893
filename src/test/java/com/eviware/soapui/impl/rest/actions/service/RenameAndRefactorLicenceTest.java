/*
 * Checks that three menu actions show their licence error and leave the names unchanged: renaming
 * a REST service, refactoring its definition and renaming a WSDL interface. refuse picks the
 * action by display name and performs it while DialogAnswerer presses OK. It then asserts that the
 * collected dialog texts contain the expected error.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.RenameInterfaceAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.welvitro.ready.testsupport.DialogAnswerer;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RenameAndRefactorLicenceTest {

    @Test
    public void menuActionsShowLicenceErrorAndKeepTheName() throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Licence Project");
        RestService service = project.addNewRestService("Orders");
        WsdlInterface iface = project.addNewWsdlInterface("Billing");

        refuse(service, "Rename", RenameRestServiceAction.SOAPUI_VALID_LICENCE_ERROR);
        refuse(service, "Refactor Definition", RestRefactoringDefinitionAction.SOAPUI_VALID_LICENCE_ERROR);
        refuse(iface, "Rename", RenameInterfaceAction.SOAPUI_VALID_LICENCE_ERROR);
        assertEquals("Orders", service.getName());
        assertEquals("Billing", iface.getName());
    }

    @SuppressWarnings("unchecked")
    private static void refuse(ModelItem item, String actionName, String error) throws Exception {
        SoapUIAction<ModelItem> action = null;
        for (SoapUIAction<?> candidate : SoapUI.getActionRegistry().getMenuActions(item)) {
            // There is no break, so if several menu actions share the name, the last match is
            // kept.
            if (candidate.getName().equals(actionName)) {
                action = (SoapUIAction<ModelItem>) candidate;
            }
        }
        // A final copy is needed because the lambda cannot capture the reassigned local action.
        SoapUIAction<ModelItem> found = action;
        List<String> texts = DialogAnswerer.answerNow(() -> found.perform(item, null), null, "OK");
        // Passing the texts as the failure message shows what the dialogs actually said.
        assertTrue(texts.toString(), texts.contains(error));
    }
}

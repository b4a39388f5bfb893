/*
 * Exercises the project environments dialog through DialogAnswerer: adding an environment, editing
 * a service's endpoint and auth profile, and storing the auth combo's separator entry as no
 * authorization. The project has one REST and one SOAP interface, and each environment holds one
 * service per interface. Nested dialogs are caught by answer futures registered before answerNow
 * opens the outer dialog.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;

import static com.welvitro.ready.testsupport.DialogAnswerer.*;
import static org.junit.Assert.*;

public class EnvironmentsActionTest {

    private static WsdlProjectPro project() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) new WorkspaceImpl().createProject("Env");
        project.addNewRestService("Users");
        project.addNewWsdlInterface("Orders");
        return project;
    }

    private static void click(JDialog dialog, String text) {
        // A button matches when either its visible text or its tooltip equals the given string.
        find(dialog, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText())).doClick();
    }

    private static JComboBox<?> authCombo(JDialog dialog) {
        return find(dialog, JComboBox.class, c -> "authProfilesCombo".equals(c.getName()));
    }

    @Test
    public void addsEnvironmentHoldingOneServicePerInterfaceAndSavesIt() throws Exception {
        WsdlProjectPro project = project();
        // The Add button opens a name prompt while the outer dialog is open, so its answer is
        // registered first and awaited after the outer dialog closes.
        CompletableFuture<List<String>> prompt = answer("Add Environment", d -> typeInto(d, "Staging"), "OK");
        answerNow(() -> SoapUI.getActionRegistry().performAction(EnvironmentsAction.SOAPUI_ACTION_ID, project, null), d -> {
            click(d, "Add");
            JXTable table = find(d, JXTable.class, t -> true);
            // Column 1 gives each row's service type, in interface order.
            assertEquals(List.of("REST", "SOAP"), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1)));
        }, "OK");
        prompt.get(5, TimeUnit.SECONDS);
        File file = File.createTempFile("env", ".xml");
        project.saveAs(file.getPath());
        // Reloading the saved file into a fresh workspace shows the environment persisted, with
        // its services looked up by interface id.
        EnvironmentImpl loaded = (EnvironmentImpl) new WsdlProjectPro(file.getPath(), new WorkspaceImpl()).getEnvironmentList().get(0);
        assertEquals("Orders", loaded.getService(project.getInterfaceList().get(1).getId()).getName());
    }

    @Test
    public void editsServiceValuesWithTheAuthManagerOnTheServicesEnvironment() throws Exception {
        WsdlProjectPro project = project();
        // A Basic profile named Shared gives the auth combo an entry to select.
        project.getAuthRepository().addProfile("Shared", AuthEntryTypeConfig.BASIC);
        ServiceImpl service = project.addNewEnvironment("Staging").getServiceList().get(0);
        List<Object> changes = new ArrayList<>();
        service.addPropertyChangeListener(changes::add);
        CompletableFuture<List<String>> manager = answer("Auth Manager", null, "OK");
        CompletableFuture<List<String>> edit = answer("Environment Endpoint Data", d -> {
            find(d, JTextField.class, f -> "Endpoint".equals(f.getToolTipText())).setText("http://staging");
            authCombo(d).setSelectedItem("Shared");
            // Configure... opens the Auth Manager, which the manager future answers. The assertion
            // below checks that its text names the Staging environment.
            click(d, "Configure...");
        }, "OK");
        answerNow(() -> new EnvironmentsAction().perform(project, null), d -> {
            find(d, JXTable.class, t -> true).setRowSelectionInterval(0, 0);
            click(d, "Edit service values");
        }, "OK");
        assertTrue(manager.get(5, TimeUnit.SECONDS).contains("Auth profiles, environment: Staging"));
        edit.get(5, TimeUnit.SECONDS);
        assertEquals("http://staging", service.getEndpoint().getConfig().getStringValue());
        assertEquals("Shared", service.getEndpoint().getConfig().getAuthProfile());
        // Setting the endpoint and the auth profile together fires exactly one property change on
        // the service.
        assertEquals(1, changes.size());
        // Editing Staging's values leaves the default environment active.
        assertEquals("Default environment", project.getEnvironmentSpecController().getActiveEnvironmentName());
    }

    @Test
    public void separatorEntryMeansNoAuthorization() throws Exception {
        ServiceImpl service = project().addNewEnvironment("Staging").getServiceList().get(0);
        // The action is driven directly with an empty table, and the service is handed in through
        // setSelectedService.
        EditServiceValuesAction action = new EditServiceValuesAction(new JXTable(new DefaultTableModel()), "help");
        action.setSelectedService(service, 0);
        // Picking the built-in profiles separator is stored as No Authorization, not as the
        // separator text.
        answerNow(() -> action.actionPerformed(null), d -> authCombo(d).setSelectedItem("----- Built-in profiles ----"), "OK");
        assertEquals("No Authorization", service.getEndpoint().getConfig().getAuthProfile());
    }
}

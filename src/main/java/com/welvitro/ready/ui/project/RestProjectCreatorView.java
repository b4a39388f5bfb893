/*
 * Creates a project named after the URI's host, records one GET to the URI through a model builder
 * to generate the service, resource and request, and shows the project. It then either shows the
 * test case offer dialog or, when that offer is turned off, applies the stored choice by adding a
 * suite, case and request step. The URI text is saved in settings by storeState and restored by
 * loadState.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

// New-project option: a project with one REST service, resource and request for the URI the user gives.
public class RestProjectCreatorView extends ProjectCreatorView {

    /**
     * Settings key built from the class's simple name, e.g. RestProjectCreatorView@uri.
     */
    private static final String URI_SETTING = RestProjectCreatorView.class.getSimpleName() + "@uri";
    private static final MessageSupport messageSupport = MessageSupport.getMessages(RestProjectCreatorView.class);

    private final WorkspaceImpl workspace;
    private final JTextField uriField = new JTextField();

    public RestProjectCreatorView(WorkspaceImpl workspace) {
        this.workspace = workspace;
        // Set here and never cleared, so the create action is enabled whenever this option is
        // shown.
        armed = true;
    }

    @Override
    public JPanel getPanel() {
        // One wrapping column filling the width with 8-pixel margins; the last row pushes extra
        // height below the field.
        JPanel panel = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "8[]8[]8[]push"));
        JLabel mainLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Rest.MainLabel"));
        mainLabel.setFont(GlobalStyles.titleFont());
        panel.add(mainLabel);
        panel.add(new JLabel(messageSupport.get("NewProjectDialog.Item.Rest.SubLabel")));
        panel.add(uriField);
        return panel;
    }

    @Override
    public String getLabel() {
        return messageSupport.get("NewProjectDialog.Menu.RestItemName");
    }

    // false (dialog stays open, nothing created) when the URI is not an http(s) URL with a host
    @Override
    public boolean createProject() {
        URI uri = ModelBuilder.toUri(uriField.getText());
        if (uri == null) {
            UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.Item.Rest.InvalidUri"));
            return false;
        }
        WsdlProject project;
        try {
            // The host, passed with the workspace's existing projects to ModelItemNamer, gives the
            // project name; a creation failure is shown and keeps the dialog open.
            project = workspace.createProject(ModelItemNamer.createName(uri.getHost(), workspace.getProjectList()));
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
            return false;
        }
        ModelBuilder modelBuilder = new ModelBuilder();
        // Recording is on only around the single request, then off again before services are
        // generated from what was recorded.
        modelBuilder.setRecording(true);
        modelBuilder.addRequest(new DiscoveredRequest("GET", uri.toString()));
        modelBuilder.setRecording(false);
        modelBuilder.generateServices(project);
        UISupport.selectAndShow(project);

        // Takes the first request of the first operation of the first interface, relying on the
        // generated project holding the REST service just built; another interface type here fails
        // the cast.
        RestRequest request = ((RestService) project.getInterfaceList().get(0)).getOperationList().get(0)
                .getRequestList().get(0);
        Settings settings = SoapUI.getSettings();
        // When the offer is not suppressed it is shown; when suppressed, the stored setting
        // decides whether a test case is built without asking.
        if (!settings.getBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION)) {
            TestCaseCreationDialog.show(project, request, settings);
        } else if (settings.getBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION)) {
            // the stored choice, applied as the offer would
            String name = request.getResource().getInterface().getName();
            // Names follow the interface, e.g. interface Pets gives Pets TestSuite and Pets
            // TestCase.
            WsdlTestCase testCase = project.addNewTestSuite(name + " TestSuite").addNewTestCase(name + " TestCase");
            // The single step's config points at the generated request and is named Request 1.
            testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Request 1"));
            UISupport.selectAndShow(testCase, ModuleType.SOAPUI_NG.getId());
        }
        // True once the project exists, whichever test case branch ran, so the dialog closes.
        return true;
    }

    @Override
    public void storeState() {
        // Trimmed before saving, so the stored URI has no surrounding spaces.
        SoapUI.getSettings().setString(URI_SETTING, uriField.getText().trim());
    }

    @Override
    public void loadState() {
        // The field is empty when nothing was stored yet.
        uriField.setText(SoapUI.getSettings().getString(URI_SETTING, ""));
    }
}

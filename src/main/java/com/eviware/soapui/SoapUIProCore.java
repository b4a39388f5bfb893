/*
 * Holds the application's settings, factory registry, plugin manager and action registry in one
 * lazily created singleton. The constructor registers the built-in factories and then loads the
 * settings file if it exists, and saveSettings writes them back to the same file. The file's
 * location comes from a system property, or else from a fixed path under the user's home. The
 * action registry is filled on its first request, so each action is registered once per instance.
 */
package com.eviware.soapui;

import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.actions.AddSecurityScanAction;
import com.eviware.soapui.security.actions.AddSecurityTestAction;
import com.eviware.soapui.security.actions.RunSecurityTestAction;
import com.eviware.soapui.actions.DiscoverRestResourcesProAction;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.rest.actions.project.NewRestServiceAction;
import com.eviware.soapui.impl.rpc.actions.AddXmlRpcAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.AddWadlAction;
import com.eviware.soapui.impl.wsdl.actions.project.AddWsdlAction;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.impl.actions.EnterRequestsDiscoveryMethod;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.RenameRestServiceAction;
import com.eviware.soapui.impl.rest.actions.service.RestRefactoringDefinitionAction;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.environment.EnvironmentsAction;
import com.eviware.soapui.impl.wsdl.actions.iface.RenameInterfaceAction;
import com.eviware.soapui.impl.wsdl.actions.project.AddNewTestSuiteAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.DeleteTestCaseAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.AddNewTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.actions.project.ToggleCompositeProjectAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.GenerateLoadUITestsTestSuiteAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.RenameTestSuiteAction;
import com.eviware.soapui.loadui.CreateLoadUITestReportAction;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsImpl;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.ready.actions.project.ProjectSettingsAction;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.ui.MessageExchangeTestStepResultPanelProvider;
import com.eviware.soapui.ui.TestStepResultPanelProvider;
import com.eviware.soapui.ui.support.MessageExchangeImplementationPanelProvider;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.walkthrough.ShowGuideChecklistAction;

import java.io.File;
import java.util.List;

public class SoapUIProCore implements SoapUICore {

    /**
     * System property naming the settings file; read by getSettingsFile.
     */
    public static final String SETTINGS_FILE_PROPERTY = "workbench.settings";

    private static SoapUIProCore instance;

    /**
     * Fixed at construction; loading and saving both use this file.
     */
    private final File settingsFile;
    private final SettingsImpl settings = new SettingsImpl();
    private final SoapUIFactoryRegistry factoryRegistry = new SoapUIFactoryRegistry();
    private final PluginManager pluginManager = new PluginManager();
    /**
     * Null until getActionRegistry first runs.
     */
    private SoapUIActionRegistry actionRegistry;

    public SoapUIProCore(File settingsFile) {
        this.settingsFile = settingsFile;
        // The constructor reference makes each createNewDiscoveryMethod call return a new
        // EnterRequestsDiscoveryMethod.
        factoryRegistry.addFactory(DiscoveryMethodFactory.class, EnterRequestsDiscoveryMethod::new);
        // step-result panels: the first provider that can handle a result builds its panel
        factoryRegistry.addFactory(TestStepResultPanelProvider.class, new MessageExchangeTestStepResultPanelProvider());
        factoryRegistry.addFactory(TestStepResultPanelProvider.class, new MessageExchangeImplementationPanelProvider());
        // The base TestStepResultPanelProvider is registered after the two more specific ones;
        // keep it last when adding providers.
        factoryRegistry.addFactory(TestStepResultPanelProvider.class, new TestStepResultPanelProvider());
        // A missing file, or a path naming a directory, leaves the settings as built, with no
        // error.
        if (settingsFile.isFile()) {
            try {
                settings.load(settingsFile);
            } catch (Exception e) {
                // A load failure is logged and startup goes on with the settings as the failed
                // load left them.
                SoapUI.logError(e, "Could not read settings from " + settingsFile);
            }
        }
    }

    /**
     * Built on the first call from getSettingsFile; the class lock keeps two threads from making
     * two instances.
     */
    public static synchronized SoapUIProCore getInstance() {
        if (instance == null) {
            instance = new SoapUIProCore(getSettingsFile());
        }
        return instance;
    }

    // the system property lets runs and tests keep away from the user's own settings
    public static File getSettingsFile() {
        String path = System.getProperty(SETTINGS_FILE_PROPERTY);
        // An empty property value is treated like a missing one.
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        // Example: with no property and user.home H, this is H/.api-workbench/settings.properties.
        return new File(System.getProperty("user.home"), ".api-workbench" + File.separator + "settings.properties");
    }

    public void saveSettings() {
        try {
            // getAbsoluteFile gives a bare name such as settings.properties a parent directory,
            // for which getParentFile would otherwise return null.
            File dir = settingsFile.getAbsoluteFile().getParentFile();
            if (dir != null) {
                // Creates any missing parent directories before the save.
                dir.mkdirs();
            }
            settings.save(settingsFile);
        } catch (Exception e) {
            // Save failures are logged, not thrown, so the method returns normally either way.
            SoapUI.logError(e, "Could not save settings to " + settingsFile);
        }
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public SoapUIFactoryRegistry getFactoryRegistry() {
        return factoryRegistry;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Synchronized so that concurrent first callers share one registry and registerActions runs
     * once per core.
     */
    public synchronized SoapUIActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new SoapUIActionRegistry();
            registerActions(actionRegistry);
        }
        return actionRegistry;
    }

    /**
     * Each action is registered under an id, and most calls also give the model item class it
     * applies to. ShowGuideChecklistAction and GenerateLoadUITestsTestSuiteAction are registered
     * with no class. Ids are either the action's SOAPUI_ACTION_ID constant or a literal name.
     */
    private static void registerActions(SoapUIActionRegistry registry) {
        registry.addAction(ShowGuideChecklistAction.SOAPUI_ACTION_ID, new ShowGuideChecklistAction());
        registry.addAction(RestRefactoringDefinitionAction.SOAPUI_ACTION_ID, new RestRefactoringDefinitionAction(), RestService.class);
        registry.addAction("RenameRestServiceAction", new RenameRestServiceAction(), RestService.class);
        registry.addAction("UpdateRESTServiceWizard", new com.eviware.soapui.impl.rest.actions.service.UpdateRESTServiceWizard(), RestService.class);
        registry.addAction("RenameInterfaceAction", new RenameInterfaceAction(), WsdlInterface.class);
        registry.addAction(AddNewTestSuiteAction.SOAPUI_ACTION_ID, new AddNewTestSuiteAction(), WsdlProject.class);
        registry.addAction("CloseProjectAction", new com.eviware.soapui.impl.wsdl.actions.project.CloseProjectAction(), WsdlProject.class);
        registry.addAction(AddNewTestCaseAction.SOAPUI_ACTION_ID, new AddNewTestCaseAction(), WsdlTestSuite.class);
        registry.addAction(DeleteTestCaseAction.SOAPUI_ACTION_ID, new DeleteTestCaseAction(), WsdlTestCase.class);
        registry.addAction(AddSecurityTestAction.SOAPUI_ACTION_ID, new AddSecurityTestAction(), WsdlTestCase.class);
        registry.addAction(AddSecurityScanAction.SOAPUI_ACTION_ID, new AddSecurityScanAction(), SecurityTest.class);
        registry.addAction("RunSecurityTestAction", new RunSecurityTestAction(), SecurityTest.class);
        registry.addAction("DeleteSecurityTestAction", new com.eviware.soapui.security.actions.DeleteSecurityTestAction(), SecurityTest.class);
        registry.addAction(EnvironmentsAction.SOAPUI_ACTION_ID, new EnvironmentsAction(), WsdlProjectPro.class);
        registry.addAction(RenameTestSuiteAction.SOAPUI_ACTION_ID, new RenameTestSuiteAction(), WsdlTestSuite.class);
        registry.addAction(CloneTestSuiteAction.SOAPUI_ACTION_ID, new CloneTestSuiteAction(), WsdlTestSuite.class);
        registry.addAction(ProjectSettingsAction.SOAPUI_ACTION_ID, new ProjectSettingsAction(), WsdlProjectPro.class);
        registry.addAction(ToggleCompositeProjectAction.SOAPUI_ACTION_ID, new ToggleCompositeProjectAction(), WsdlProjectPro.class);
        registry.addAction(GenerateLoadUITestsTestSuiteAction.SOAPUI_ACTION_ID, new GenerateLoadUITestsTestSuiteAction());
        registry.addAction(CreateLoadUITestReportAction.SOAPUI_ACTION_ID, new CreateLoadUITestReportAction(), LoadUITestPro.class);
        // These six actions share WsdlProject as their target and take their id from the class's
        // simple name, e.g. "AddWsdlAction" for AddWsdlAction.
        for (SoapUIAction<?> action : List.of(new AddWsdlAction(), new AddWadlAction(), new NewRestServiceAction(),
                new AddXmlRpcAction(), new DiscoverRestResourcesProAction(), new OpenProjectAction())) {
            registry.addAction(action.getClass().getSimpleName(), action, WsdlProject.class);
        }
    }
}

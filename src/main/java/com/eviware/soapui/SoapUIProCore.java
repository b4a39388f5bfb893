package com.eviware.soapui;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.RenameRestServiceAction;
import com.eviware.soapui.impl.rest.actions.service.RestRefactoringDefinitionAction;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.RenameInterfaceAction;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsImpl;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.walkthrough.ShowGuideChecklistAction;

import java.io.File;

public class SoapUIProCore implements SoapUICore {

    public static final String SETTINGS_FILE_PROPERTY = "workbench.settings";

    private static SoapUIProCore instance;

    private final File settingsFile;
    private final SettingsImpl settings = new SettingsImpl();
    private final SoapUIFactoryRegistry factoryRegistry = new SoapUIFactoryRegistry();
    private final PluginManager pluginManager = new PluginManager();
    private SoapUIActionRegistry actionRegistry;

    public SoapUIProCore(File settingsFile) {
        this.settingsFile = settingsFile;
        if (settingsFile.isFile()) {
            try {
                settings.load(settingsFile);
            } catch (Exception e) {
                SoapUI.logError(e, "Could not read settings from " + settingsFile);
            }
        }
    }

    public static synchronized SoapUIProCore getInstance() {
        if (instance == null) {
            instance = new SoapUIProCore(getSettingsFile());
        }
        return instance;
    }

    // the system property lets runs and tests keep away from the user's own settings
    public static File getSettingsFile() {
        String path = System.getProperty(SETTINGS_FILE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        return new File(System.getProperty("user.home"), ".api-workbench" + File.separator + "settings.properties");
    }

    public void saveSettings() {
        try {
            File dir = settingsFile.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            settings.save(settingsFile);
        } catch (Exception e) {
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

    public synchronized SoapUIActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new SoapUIActionRegistry();
            registerActions(actionRegistry);
        }
        return actionRegistry;
    }

    private static void registerActions(SoapUIActionRegistry registry) {
        registry.addAction(ShowGuideChecklistAction.SOAPUI_ACTION_ID, new ShowGuideChecklistAction());
        registry.addAction(RestRefactoringDefinitionAction.SOAPUI_ACTION_ID, new RestRefactoringDefinitionAction(), RestService.class);
        registry.addAction("RenameRestServiceAction", new RenameRestServiceAction(), RestService.class);
        registry.addAction("RenameInterfaceAction", new RenameInterfaceAction(), WsdlInterface.class);
    }
}

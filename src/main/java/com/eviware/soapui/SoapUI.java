/*
 * Static access point for the application. It hands out lazily built single instances of the test
 * monitor, workspace and Guice injector, and forwards settings and action lookups to the
 * SoapUIProCore singleton. It reaches the navigator and desktop through the active module's GUI.
 * The three lazy getters are synchronized on the class, so they share one lock and each builds its
 * object at most once. The GUI helpers all go through getClassicComponent, and they do nothing or
 * return null while the active module has no ClassicModuleGui.
 */
package com.eviware.soapui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.ready.ClassicDesktop;
import com.eviware.soapui.ready.ClassicModuleComponent;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.ClassicNavigator;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import org.apache.log4j.Logger;

public final class SoapUI {

    private static final Logger log = Logger.getLogger(SoapUI.class);

    private static TestMonitor testMonitor;
    private static WorkspaceImpl workspace;
    private static Injector injector;

    private SoapUI() {
    }

    /**
     * Built on the first call; every later call returns the same monitor.
     */
    public static synchronized TestMonitor getTestMonitor() {
        if (testMonitor == null) {
            testMonitor = new TestMonitor();
        }
        return testMonitor;
    }

    public static SoapUICore getSoapUICore() {
        // Always the SoapUIProCore singleton, so settings and the action registry below come from
        // the same object.
        return SoapUIProCore.getInstance();
    }

    public static Settings getSettings() {
        return getSoapUICore().getSettings();
    }

    public static SoapUIActionRegistry getActionRegistry() {
        return SoapUIProCore.getInstance().getActionRegistry();
    }

    public static synchronized WorkspaceImpl getWorkspace() {
        if (workspace == null) {
            workspace = new WorkspaceImpl();
        }
        return workspace;
    }

    /**
     * The injector is made from ReadyApiCoreModule alone, on first use.
     */
    public static synchronized Injector getInjector() {
        if (injector == null) {
            injector = Guice.createInjector(new ReadyApiCoreModule());
        }
        return injector;
    }

    public static void logError(Throwable e) {
        // String.valueOf uses the throwable's toString as the message, so a null e logs the text
        // "null".
        log.error(String.valueOf(e), e);
    }

    public static void logError(Throwable e, String message) {
        log.error(message, e);
    }

    public static Logger ensureGroovyLog() {
        // Looked up by name on each call; log4j returns the same logger for the same name.
        return Logger.getLogger("groovy.log");
    }

    // null while no main window shows the classic module
    public static ClassicNavigator getNavigator() {
        ClassicModuleComponent component = getClassicComponent();
        return component == null ? null : component.getNavigator();
    }

    public static ClassicDesktop getDesktop() {
        ClassicModuleComponent component = getClassicComponent();
        return component == null ? null : component.getDesktop();
    }

    public static void selectAndShow(ModelItem item) {
        ClassicModuleComponent component = getClassicComponent();
        // Without a classic component nothing is selected or shown.
        if (component != null) {
            component.getNavigator().select(item);
            component.getDesktop().showModelItem(item);
        }
    }

    // after a deletion: the item's tab closes, the navigator drops it and the transaction log hears of it
    public static void removed(ModelItem item) {
        ClassicModuleComponent component = getClassicComponent();
        if (component != null) {
            component.getDesktop().closeTabs(item);
            component.getNavigator().refresh();
        }
        // Posted whether or not a classic component exists, so listeners hear of the deletion even
        // with no window.
        ReadyApiCoreModule.getEventBus().post(new ModelItemDeletionMessage(item));
    }

    private static ClassicModuleComponent getClassicComponent() {
        ReadyApiModule module = SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule();
        // The pattern variable gui is bound only when the GUI is a ClassicModuleGui; any other
        // GUI, or no active module, gives null.
        if (module != null && module.getGui() instanceof ClassicModuleGui gui) {
            return gui.getComponent();
        }
        return null;
    }
}

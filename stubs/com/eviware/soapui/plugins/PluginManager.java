// Stand-in for the plugin manager: no plugins are installed.
package com.eviware.soapui.plugins;

import java.util.Collection;
import java.util.Collections;

public class PluginManager {

    public Collection<Plugin> getInstalledPlugins() {
        return Collections.emptyList();
    }
}

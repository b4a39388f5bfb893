// Stand-in for the plugin manager: a plugin's description.
package com.eviware.soapui.plugins;

public interface PluginInfo {

    PluginId getId();
}

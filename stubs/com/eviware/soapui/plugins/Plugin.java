// Stand-in for the plugin manager: an installed plugin.
package com.eviware.soapui.plugins;

public interface Plugin {

    PluginInfo getInfo();
}

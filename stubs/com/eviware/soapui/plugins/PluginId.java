// Stand-in for the plugin manager: a plugin's identity.
package com.eviware.soapui.plugins;

public interface PluginId {

    String getName();
}

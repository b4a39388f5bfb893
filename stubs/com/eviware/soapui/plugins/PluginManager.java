// Stand-in for the plugin manager: lists one plugin, "RAML", exactly when raml-parser-2 is on the classpath.
package com.eviware.soapui.plugins;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PluginManager {

    public Collection<Plugin> getInstalledPlugins() {
        try {
            Class.forName("org.raml.v2.api.RamlModelBuilder");
            return List.of(() -> () -> () -> "RAML");
        } catch (ClassNotFoundException e) {
            return Collections.emptyList();
        }
    }
}

/*
 * Gives access to the application settings and the registry of factory implementations.
 */
package com.eviware.soapui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;

public interface SoapUICore {

    Settings getSettings();

    SoapUIFactoryRegistry getFactoryRegistry();
}

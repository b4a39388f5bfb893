/*
 * Common contract for items of the project model tree: name, id, description and icon for display,
 * parent and child links, settings, and property change listeners; NAME_PROPERTY is the event name
 * for name changes.
 */
package com.eviware.soapui.model;

import com.eviware.soapui.model.settings.Settings;

import javax.swing.ImageIcon;
import java.beans.PropertyChangeListener;
import java.util.List;

public interface ModelItem {
    String NAME_PROPERTY = ModelItem.class.getName() + "@name";

    String getName();

    String getId();

    String getDescription();

    ImageIcon getIcon();

    ModelItem getParent();

    List<? extends ModelItem> getChildren();

    Settings getSettings();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}

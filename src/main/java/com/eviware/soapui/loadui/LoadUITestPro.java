/*
 * Model item for a load test stored in the project's config. Name, id, description and the source
 * id of the linked object are read straight from the config object on each call, while parent and
 * settings come from the owning project. It has no children, and its report data is fetched from
 * the engine on demand. Property change listeners are kept in a support object owned by this item.
 */
package com.eviware.soapui.loadui;

import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.loadui.engine.LoadUIEngine;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.support.UISupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

// A load test of the project, linked to a test case by its soapUiObjectSourceId.
public class LoadUITestPro implements LoadTestModelItem {
    private final WsdlProject project;
    private final LoadUITestConfig config;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public LoadUITestPro(WsdlProject project, LoadUITestConfig config) {
        this.project = project;
        this.config = config;
    }

    /**
     * Asks the engine on each call; nothing is cached in this item.
     */
    public LoadUITestReportData getTestReportData() {
        return LoadUIEngine.getReportData(this);
    }

    public WsdlProject getProject() {
        return project;
    }

    public String getName() {
        return config.getName();
    }

    public String getId() {
        return config.getId();
    }

    public String getDescription() {
        return config.getDescription();
    }

    public String getSoapUiObjectSourceId() {
        return config.getSoapUiObjectSourceId();
    }

    public ImageIcon getIcon() {
        return UISupport.createImageIcon("/load_test.png");
    }

    public ModelItem getParent() {
        return project;
    }

    /**
     * Always empty: a load test here has no child model items.
     */
    public List<? extends ModelItem> getChildren() {
        return Collections.emptyList();
    }

    /**
     * Shares the project's settings object rather than holding its own.
     */
    public Settings getSettings() {
        return project.getSettings();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}

package com.welvitro.ready.ui.project;

import javax.swing.JPanel;

// One option of the New Project dialog.
public abstract class ProjectCreatorView {
    // true when the view can create a project
    protected boolean armed;

    public ProjectCreatorView() {
    }

    public abstract JPanel getPanel();

    public abstract String getLabel();

    // false keeps the dialog open
    public abstract boolean createProject();

    public abstract void storeState();

    public abstract void loadState();
}

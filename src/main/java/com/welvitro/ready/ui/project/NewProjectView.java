/*
 * A selector dialog offering two project creators, REST then discovery, with the first selected at
 * start. Each creator's panel is built lazily and cached, and the create action follows the shown
 * creator's armed flag. Create stores the creator's state and closes the dialog only when creation
 * succeeds; cancel always closes.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.welvitro.ready.ui.view.SelectorPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class NewProjectView extends SelectorPanel {
    private final List<ProjectCreatorView> views = new ArrayList<>();
    private final Map<ProjectCreatorView, JPanel> panels = new HashMap<>();
    private final Runnable closeCallback;

    public NewProjectView(WorkspaceImpl workspace, Runnable closeCallback) {
        this.closeCallback = closeCallback;
        views.add(new RestProjectCreatorView(workspace));
        views.add(new DiscoveryProjectCreatorView(workspace));
        for (ProjectCreatorView view : views) {
            addOption(view.getLabel());
        }
        setSelectedIndex(0);
    }

    // A view's panel is built when first shown, then its stored state is loaded into it.
    @Override
    protected JComponent getOptionComponent(int index) {
        ProjectCreatorView view = views.get(index);
        JPanel panel = panels.get(view);
        // Built once per view, so loadState runs only on first display, not on every switch
        // between options.
        if (panel == null) {
            panel = view.getPanel();
            panels.put(view, panel);
            view.loadState();
        }
        // Refreshed on every switch so the create action matches the creator now shown.
        createAction.setEnabled(view.armed);
        return panel;
    }

    @Override
    public void create() {
        int index = getSelectedIndex();
        // Does nothing with no selection or with a creator that is not armed.
        if (index < 0 || !views.get(index).armed) {
            return;
        }
        ProjectCreatorView view = views.get(index);
        view.storeState();
        if (view.createProject()) {
            closeCallback.run();
        }
    }

    @Override
    public void cancel() {
        closeCallback.run();
    }
}

/*
 * Lays out the classic module: the navigator tree on the left of a horizontal split and the tabbed
 * desktop on the right. Both are built here and exposed through getters.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.impl.WorkspaceImpl;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;

public class ClassicModuleComponent extends JPanel {

    private final ClassicNavigator navigator;
    private final ClassicDesktop desktop = new ClassicDesktop();

    public ClassicModuleComponent(WorkspaceImpl workspace) {
        super(new BorderLayout());
        navigator = new ClassicNavigator(workspace);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigator, desktop);
        // The divider starts 280 pixels from the left, which is the navigator's starting width.
        splitPane.setDividerLocation(280);
        add(splitPane, BorderLayout.CENTER);
    }

    public ClassicNavigator getNavigator() {
        return navigator;
    }

    public ClassicDesktop getDesktop() {
        return desktop;
    }
}

/*
 * Shows how many step results a ProjectCoverage holds, in a label at the top; subclasses can add
 * their own controls.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.ProjectCoverage;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CoveragePanel extends JPanel {
    protected final ProjectCoverage coverage;
    private final JLabel summary = new JLabel();

    public CoveragePanel(ProjectCoverage coverage) {
        super(new BorderLayout());
        this.coverage = coverage;
        add(summary, BorderLayout.NORTH);
        update();
    }

    /**
     * The label is not bound to the list, so call this after results change to refresh the count.
     */
    public void update() {
        summary.setText("Step results collected: " + coverage.getResultCount());
    }

    public void release() {
        // Removes every component, the summary label included.
        removeAll();
    }
}

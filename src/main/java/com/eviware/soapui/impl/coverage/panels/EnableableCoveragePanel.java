package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.ProjectCoverage;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

// Only built behind the licence check.
public class EnableableCoveragePanel extends CoveragePanel {
    private final JCheckBox enabledBox = new JCheckBox("Collect coverage");

    public EnableableCoveragePanel(ProjectCoverage coverage, boolean enabled, String helpUrl) {
        super(coverage);
        enabledBox.setSelected(enabled);
        add(enabledBox, BorderLayout.SOUTH);
    }

    public boolean isCoverageEnabled() {
        return enabledBox.isSelected();
    }

    public void showAssertionTable() {
        // no assertion coverage is collected in this form
    }
}

/*
 * Shows a description as read-only, word-wrapped text filling the panel, with a small inner
 * margin.
 */
package com.welvitro.ready.ui.panel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ProjectDescriptionPanel extends JPanel {
    public ProjectDescriptionPanel(String description) {
        super(new BorderLayout());
        JTextArea text = new JTextArea(description);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // Not opaque, so the parent's background shows through the text.
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(text, BorderLayout.CENTER);
    }
}

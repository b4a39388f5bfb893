/*
 * Builds a chooser: labels added through addOption fill a single-selection list, and each settled
 * selection puts the subclass's component for that index into the center area. The Create and
 * Cancel buttons call the abstract create and cancel. Create goes through a protected Action field
 * that subclasses can reach.
 */
package com.welvitro.ready.ui.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// A list of options on the left, the chosen option's panel on the right, Create and Cancel below.
public abstract class SelectorPanel extends JPanel {
    private final DefaultListModel<String> labels = new DefaultListModel<>();
    private final JList<String> optionList = new JList<>(labels);
    private final JPanel optionPanel = new JPanel(new BorderLayout());
    protected final Action createAction = new AbstractAction("Create") {
        @Override
        public void actionPerformed(ActionEvent e) {
            create();
        }
    };

    protected SelectorPanel() {
        super(new BorderLayout());
        optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only settled selection changes are handled, so dragging across the list rebuilds the
        // center panel once rather than on every intermediate event.
        optionList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showOption(optionList.getSelectedIndex());
            }
        });
        JButton cancelButton = new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(createAction));
        buttons.add(cancelButton);
        add(new JScrollPane(optionList), BorderLayout.WEST);
        add(optionPanel, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    protected void addOption(String label) {
        labels.addElement(label);
    }

    public int getSelectedIndex() {
        return optionList.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        optionList.setSelectedIndex(index);
    }

    private void showOption(int index) {
        optionPanel.removeAll();
        // A cleared selection reports index -1, which leaves the center area empty.
        if (index >= 0) {
            optionPanel.add(getOptionComponent(index), BorderLayout.CENTER);
        }
        // After children are removed and added, the panel must be revalidated and repainted, or
        // the old component can stay visible until the next layout pass.
        optionPanel.revalidate();
        optionPanel.repaint();
    }

    protected abstract JComponent getOptionComponent(int index);

    public abstract void create();

    public abstract void cancel();
}

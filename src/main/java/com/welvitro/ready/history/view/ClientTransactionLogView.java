/*
 * Shows a model item's log as a list of lines above a detail area, where selecting a line holding
 * a step result shows that result's panel. The controller made at construction drives the view
 * through the TransactionLogView callbacks, which add, color or clear lines; every change to the
 * list model goes through onEdt so callbacks from other threads reach the event thread. After a
 * run, diffs mark the matching step lines in the diff color, and a bottom button can ask the
 * controller for the whole log when only part is drawn.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.tools.history.TestStepDiff;
import com.eviware.soapui.ui.TestStepResultPanelProvider;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.TestRunSecurityResultMessage;
import com.welvitro.ready.ui.TransactionLogViewOptions;
import com.welvitro.ready.ui.transactionlog.TransactionLogController;
import com.welvitro.ready.ui.transactionlog.TransactionLogView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

// The transaction log of one model item: one line per log item, drawn by its controller.
public class ClientTransactionLogView extends JPanel implements TransactionLogView {
    /**
     * One list entry; text and color stay mutable so a later diff or run-end mark can change an
     * entry already shown, while value is what selection passes to showResult and what diffs match
     * against.
     */
    static final class Line {
        String text;
        final Icon icon;
        final Object value;
        Color color;

        Line(String text, Icon icon, Object value) {
            this.text = text;
            this.icon = icon;
            this.value = value;
        }
    }

    /**
     * Foreground for lines changed by the after-run diff pass; the renderer applies it only to
     * unselected lines.
     */
    private static final Color DIFF_COLOR = new Color(0xE65100);
    private final DefaultListModel<Line> lines = new DefaultListModel<>();
    private final JList<Line> lineList = new JList<>(lines);
    private final JButton remainingButton = new JButton();
    private final JPanel resultPanel = new JPanel(new BorderLayout());
    private final TransactionLogController controller;

    @Inject
    public ClientTransactionLogView(@Assisted ModelItem modelItem, @Assisted TransactionLogViewOptions options,
            ReadyApiEventBus eventBus) {
        super(new BorderLayout());
        // Draws the line's text rather than its toString and adds its icon; a selected line keeps
        // the list's selection foreground instead of its own color.
        lineList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                Line line = (Line) value;
                JLabel label = (JLabel) super.getListCellRendererComponent(list, line.text, index, selected, focus);
                label.setIcon(line.icon);
                if (line.color != null && !selected) {
                    label.setForeground(line.color);
                }
                return label;
            }
        });
        // On resize the list gets 40 percent of the extra height and the result panel the other 60
        // percent.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(lineList), resultPanel);
        split.setResizeWeight(0.4);
        add(split, BorderLayout.CENTER);
        // Acts only once a selection settles and ignores a cleared selection; any line value goes
        // to showResult, which shows a panel only for step results.
        lineList.addListSelectionListener(e -> {
            Line line = lineList.getSelectedValue();
            if (!e.getValueIsAdjusting() && line != null) {
                showResult(line.value);
            }
        });
        // Hidden until handleRemainingItems reports items beyond those drawn; clearLayout hides it
        // again.
        remainingButton.setVisible(false);
        add(remainingButton, BorderLayout.SOUTH);
        // The Clear button is added only when the options ask for a toolbar; the comparison panel
        // passes false, so it has none.
        if (options.isShowToolbar()) {
            JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JButton clearButton = new JButton("Clear");
            clearButton.addActionListener(e -> clear());
            toolbar.add(clearButton);
            add(toolbar, BorderLayout.NORTH);
        }
        // Built after every component is in place, so any callback the controller makes reaches a
        // finished view; the comparison flag comes from the options.
        controller = new TransactionLogController(this, modelItem, eventBus, options.isComparisonLog());
    }

    // the panel of the first registered provider that can handle the result; none for other values
    private void showResult(Object value) {
        // Old content is removed first, so a line without a step result, or one no provider
        // accepts, leaves the area empty.
        resultPanel.removeAll();
        for (TestStepResultPanelProvider provider : SoapUI.getSoapUICore().getFactoryRegistry()
                .getFactories(TestStepResultPanelProvider.class)) {
            // Providers are tried in registry order and only the first that accepts the result
            // supplies the panel.
            if (value instanceof TestStepResult result && provider.canHandle(result)) {
                resultPanel.add(provider.getPanel(result), BorderLayout.CENTER);
                break;
            }
        }
        // Needed after swapping children so the new panel is laid out and drawn.
        resultPanel.revalidate();
        resultPanel.repaint();
    }

        public void setActive(boolean active) {
        controller.setDisplayed(active);
    }

    public void clear() {
        controller.clear();
    }

    public void release() {
        controller.release();
    }

    // Bus messages may arrive on a runner thread; the list model is changed on the event thread.
    private void onEdt(Runnable task) {
        // On the event thread the task runs at once, keeping order with the caller; otherwise it
        // is queued and runs later in posting order.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    private void addLine(Line line) {
        onEdt(() -> lines.addElement(line));
    }

    @Override
    public void displayText(String text, boolean comparison, ModelItem item) {
        // Text lines keep the item as their value, which is not a step result, so selecting one
        // leaves the detail area empty.
        addLine(new Line(text, null, item));
    }

    @Override
    public void displayModelItemNode(ModelItem item, boolean diff) {
        // An item with differences gets a trailing asterisk, e.g. an item named Login is shown as
        // Login *.
        addLine(new Line(diff ? item.getName() + " *" : item.getName(), item.getIcon(), item));
    }

    @Override
    public void displayTestStepResult(TestStepResult result, int stepCount, ImageIcon icon) {
        // Example: step count 3 for a step named Get User reads Step 3 [Get User] followed by the
        // result's status.
        addLine(new Line("Step " + stepCount + " [" + result.getTestStep().getName() + "] " + result.getStatus(), icon, result));
    }

    @Override
    public void addSecurityLogItem(TestRunSecurityResultMessage message) {
        // The whole message is kept as value, so selecting this line shows no result panel.
        addLine(new Line(message.getText(), null, message));
    }

    @Override
    public void testStepsUpdated(TestCase testCase) {
        // the lines hold no per-test-case step nodes to refresh
    }

    @Override
    public void handleAfterTestRun(boolean hasBaseline, List<?> diffs, boolean comparison) {
        onEdt(() -> {
            // At most one summary line is added, for no baseline or for an empty diff list; the
            // loop below still runs over diffs, which must not be null.
            if (!hasBaseline) {
                lines.addElement(new Line("No baseline run to compare with", null, null));
            } else if (diffs.isEmpty()) {
                lines.addElement(new Line("No differences from the baseline run", null, null));
            }
            // marks the step lines of the diffs; a step without a line gets a line of its own
            for (Object diff : diffs) {
                // Each entry must be a TestStepDiff; any other element type fails this cast.
                TestStepDiff stepDiff = (TestStepDiff) diff;
                boolean marked = false;
                // Every line of the same step is marked, not only the first, so a step with two
                // lines has both changed.
                for (int i = 0; i < lines.size(); i++) {
                    Line line = lines.get(i);
                    // Steps are matched by identity of the step object, not by name or id.
                    if (line.value instanceof TestStepResult result && result.getTestStep() == stepDiff.testStep()) {
                        // Text is appended in place, so a line ending in the status becomes that
                        // text plus a dash and the diff's text.
                        line.text += " - " + stepDiff.getText();
                        line.color = DIFF_COLOR;
                        marked = true;
                    }
                }
                // A diff whose step has no step-result line is added at the end with the step
                // itself as value.
                if (!marked) {
                    Line line = new Line(stepDiff.toString(), null, stepDiff.testStep());
                    line.color = DIFF_COLOR;
                    lines.addElement(line);
                }
            }
            // Changing a line's fields does not notify the list model, so the list is repainted by
            // hand.
            lineList.repaint();
        });
    }

    /**
     * Colors whichever line is last when the queued task runs, not when the call is made; an empty
     * list is left alone.
     */
    private void colorLastLine(Color color) {
        onEdt(() -> {
            if (!lines.isEmpty()) {
                lines.lastElement().color = color;
                lineList.repaint();
            }
        });
    }

    @Override
    public void markRunAsFailed() {
        colorLastLine(Color.RED);
    }

    @Override
    public void markRunAsStopped() {
        // A stopped run gets its own fixed color on the same last line.
        colorLastLine(new Color(0x2E7D32));
    }

    @Override
    public void stop() {
        // a line list has no running progress to stop
    }

    @Override
    public void clearLayout() {
        // Lines, the more-items button and the detail area are reset in one event-thread task.
        onEdt(() -> {
            lines.clear();
            remainingButton.setVisible(false);
            resultPanel.removeAll();
            resultPanel.repaint();
        });
    }

    // Offers the items past the drawn ones; choosing the offer draws the whole log.
    @Override
    public void handleRemainingItems(int lastVisibleIndex, int itemCount) {
        onEdt(() -> {
            // Earlier listeners are removed so repeated calls leave only the latest range on the
            // button.
            for (java.awt.event.ActionListener l : remainingButton.getActionListeners()) {
                remainingButton.removeActionListener(l);
            }
            // Treats indexes as starting at zero; e.g. last visible index 49 of 120 items offers
            // 70 more items.
            remainingButton.setText("Show " + (itemCount - lastVisibleIndex - 1) + " more items");
            // The range starts at zero, so the controller is asked for every item, not just the
            // rest.
            remainingButton.addActionListener(e -> controller.displayRange(0, itemCount));
            remainingButton.setVisible(true);
            // Lays the panel out again now that the button is visible.
            revalidate();
        });
    }

    @Override
    public boolean isDisabled() {
        // Follows the Swing enabled flag of this panel.
        return !isEnabled();
    }
}

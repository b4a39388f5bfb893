/*
 * Places content, with an optional footer, above a tabbed pane of inspectors in a vertical split.
 * The inspectors list keeps tab order, so a selected tab's index finds its inspector, whose
 * activate then runs.
 */
package com.eviware.soapui.support.components;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

// The content on top, the inspectors as tabs below it.
public class JInspectorPanel {
	private final List<Inspector> inspectors = new ArrayList<>();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JSplitPane splitPane;

	public JInspectorPanel(JComponent content, JComponent footer) {
		JPanel top = new JPanel(new BorderLayout());
		top.add(content, BorderLayout.CENTER);
		if (footer != null) {
			top.add(footer, BorderLayout.SOUTH);
		}
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, tabs);
		// 0.7 gives the top part 70% of any height gained or lost when the split is resized.
		splitPane.setResizeWeight(0.7);
		splitPane.setOneTouchExpandable(true);
		tabs.addChangeListener(e -> {
			int index = tabs.getSelectedIndex();
			// The index is -1 when no tab is selected, for example after removeAll.
			if (index >= 0) {
				inspectors.get(index).activate();
			}
		});
	}

	public void addInspector(Inspector inspector) {
		inspectors.add(inspector);
		tabs.addTab(inspector.getTitle(), null, inspector.getComponent(), inspector.getDescription());
		// The tab just added is the last one, so its index is the tab count minus one.
		tabs.setEnabledAt(tabs.getTabCount() - 1, inspector.isEnabled());
	}

	public void setCurrentInspector(String title) {
		// An unknown title leaves the selection unchanged.
		int index = tabs.indexOfTab(title);
		if (index >= 0) {
			tabs.setSelectedIndex(index);
		}
	}

	public JComponent getComponent() {
		return splitPane;
	}

	public void release() {
		// Tabs are removed before the list is cleared, so any change event fired during the
		// removal still finds matching inspectors.
		tabs.removeAll();
		inspectors.clear();
	}
}

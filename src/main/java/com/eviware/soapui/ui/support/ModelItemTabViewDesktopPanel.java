package com.eviware.soapui.ui.support;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.eviware.soapui.model.ModelItem;

// A desktop panel of a model item: a toolbar over tabbed views. Subclasses call buildDesktopPanelUI()
// from their constructor once the parts addTabs() needs exist.
public abstract class ModelItemTabViewDesktopPanel<T extends ModelItem> extends JPanel {
	private final T modelItem;
	private final JTabbedPane tabs = new JTabbedPane();

	public ModelItemTabViewDesktopPanel(T modelItem) {
		super(new BorderLayout());
		this.modelItem = modelItem;
	}

	public T getModelItem() {
		return modelItem;
	}

	public String getTitle() {
		return modelItem.getName();
	}

	public JComponent getComponent() {
		return this;
	}

	protected abstract void addTabs();

	// null means no toolbar
	protected abstract Component buildToolbar();

	protected void buildDesktopPanelUI() {
		Component toolbar = buildToolbar();
		if (toolbar != null) {
			add(toolbar, BorderLayout.NORTH);
		}
		addTabs();
		tabs.addChangeListener(e -> {
			int index = tabs.getSelectedIndex();
			if (index >= 0) {
				handleTabSelection(tabs.getTitleAt(index));
			}
		});
		add(tabs, BorderLayout.CENTER);
	}

	public void addTabView(String label, JComponent component) {
		tabs.addTab(label, component);
	}

	public void showView(String label) {
		int index = tabs.indexOfTab(label);
		if (index >= 0) {
			tabs.setSelectedIndex(index);
		}
	}

	// called with the label of a newly selected tab
	protected void handleTabSelection(String label) {
	}

	// true when the panel may close
	protected boolean release() {
		return true;
	}

	public boolean onClose(boolean canCancel) {
		return release();
	}
}

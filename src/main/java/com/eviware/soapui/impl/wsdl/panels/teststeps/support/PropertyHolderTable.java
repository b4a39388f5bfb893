/*
 * Shows a TestPropertyHolder as a name/value table with Add and Remove buttons. The table model
 * keeps no copy: every row count and cell is read from the holder on request, and value edits go
 * straight to the holder. Listeners on the holder's properties, and the project listener handed
 * out by getProjectListener, reload all rows on any change. The property listener is added in the
 * constructor and removed by release.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.UISupport;

// The holder's properties as name/value rows; values are edited in place.
public class PropertyHolderTable extends JPanel {
	private final TestPropertyHolder holder;
	private final PropertiesModel model = new PropertiesModel();
	private final JTable table = new JTable(model);
	/**
	 * Every kind of change, even a single value, reloads the whole table, because rows are read by
	 * position and a move or rename shifts them.
	 */
	private final TestPropertyListener propertyListener = new TestPropertyListener() {
		@Override
		public void propertyAdded(String name) {
			model.fireTableDataChanged();
		}

		@Override
		public void propertyRemoved(String name) {
			model.fireTableDataChanged();
		}

		@Override
		public void propertyRenamed(String oldName, String newName) {
			model.fireTableDataChanged();
		}

		@Override
		public void propertyValueChanged(String name, String oldValue, String newValue) {
			model.fireTableDataChanged();
		}

		@Override
		public void propertyMoved(String name, int oldIndex, int newIndex) {
			model.fireTableDataChanged();
		}
	};
	// environment changes may change the values shown
	private final ProjectListener projectListener = new ProjectListenerAdapter() {
		@Override
		public void environmentAdded(Environment environment) {
			model.fireTableDataChanged();
		}

		@Override
		public void environmentRemoved(Environment environment, int index) {
			model.fireTableDataChanged();
		}

		@Override
		public void environmentRenamed(Environment environment, String oldName, String newName) {
			model.fireTableDataChanged();
		}
	};

	public PropertyHolderTable(TestPropertyHolder holder) {
		super(new BorderLayout());
		this.holder = holder;
		add(new JScrollPane(table), BorderLayout.CENTER);
		JButton addButton = new JButton("Add"), removeButton = new JButton("Remove");
		addButton.addActionListener(e -> addProperty());
		removeButton.addActionListener(e -> {
			if (table.getSelectedRow() >= 0) {
				// No sorter is set on the table, so the selected row is also the index into the
				// holder's name order.
				holder.removeProperty(holder.getPropertyNames()[table.getSelectedRow()]);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(addButton);
		buttons.add(removeButton);
		add(buttons, BorderLayout.SOUTH);
		holder.addTestPropertyListener(propertyListener);
	}

	// refuses an empty or existing name
	private void addProperty() {
		String name = UISupport.prompt("Name", "Add Property", "");
		// A cancelled prompt gives null and does nothing; a name made only of spaces counts as
		// blank and is refused.
		if (name != null && (name.isBlank() || holder.getProperty(name) != null)) {
			UISupport.showErrorMessage("Property name [" + name + "] is empty or taken");
		} else if (name != null) {
			holder.addProperty(name);
		}
	}

	public ProjectListener getProjectListener() {
		return projectListener;
	}

	public void release() {
		// Ends any edit in progress first, so a value being typed reaches the holder before the
		// listener is removed.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		holder.removeTestPropertyListener(propertyListener);
	}

	private class PropertiesModel extends AbstractTableModel {
		public int getRowCount() {
			return holder.getPropertyNames().length;
		}

		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Value";
		}

		public Object getValueAt(int row, int column) {
			String name = holder.getPropertyNames()[row];
			return column == 0 ? name : holder.getPropertyValue(name);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the value column is editable; names cannot be changed here.
			return column == 1;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// Writes through the name at that row; null stays null, and any other value is stored
			// as its toString().
			holder.setPropertyValue(holder.getPropertyNames()[row], value == null ? null : value.toString());
			fireTableCellUpdated(row, column);
		}
	}
}

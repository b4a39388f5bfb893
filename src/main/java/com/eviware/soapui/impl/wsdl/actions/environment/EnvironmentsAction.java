/*
 * Opens a dialog holding an Editor panel, with the environment names and add, rename and remove
 * buttons on the left and the selected environment's services with an edit action on the right.
 * Each button change is applied straight to the project. reload then rebuilds the name list from
 * project.getEnvironmentList(), so list index i always names environment i, and showSelected
 * refreshes the buttons and the service table. Because nothing is buffered, handleOk has nothing
 * to apply and returns true.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.JXToolBar;
import org.jdesktop.swingx.JXTable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The project's environments editor: add, rename, remove, and the selected one's services.
public class EnvironmentsAction extends AbstractSoapUIAction<WsdlProjectPro> {
	public static final String SOAPUI_ACTION_ID = "EnvironmentsAction";

	public EnvironmentsAction() {
		super("Environments", "Edits the project's environments and their service endpoints");
	}

	@Override
	public void perform(WsdlProjectPro project, Object param) {
		Editor editor = new Editor(project);
		SimpleDialog dialog = new SimpleDialog("Environments", "Environments of " + project.getName(), null, false) {
			@Override
			protected Component buildContent() {
				return editor;
			}

			@Override
			protected boolean handleOk() {
				return true;
			}
		};
		dialog.setSize(750, 420);
		dialog.setVisible(true);
	}

	private static class Editor extends JPanel {
		private final WsdlProjectPro project;
		private final JList<String> list = new JList<>();
		private final ServiceTableModel model = new ServiceTableModel();
		private final JXTable table = new JXTable(model);
		private final EditServiceValuesAction editAction = new EditServiceValuesAction(table, "environments");
		private final JButton renameButton = new JButton("Rename");
		private final JButton removeButton = new JButton("Remove");

		Editor(WsdlProjectPro project) {
			super(new BorderLayout(8, 0));
			this.project = project;
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.addListSelectionListener(e -> showSelected());
			table.getSelectionModel().addListSelectionListener(e -> {
				int row = table.getSelectedRow();
				editAction.setEnabled(row >= 0);
				if (row >= 0) {
					// The view row is converted to a model index because the JXTable may be
					// sorted; the edit action also receives the view row.
					editAction.setSelectedService(model.services.get(table.convertRowIndexToModel(row)), row);
				}
			});
			JButton addButton = new JButton("Add");
			addButton.addActionListener(e -> {
				String name = askName("Add Environment", "");
				if (name != null) {
					project.addNewEnvironment(name);
					// After adding, the last list entry is selected.
					reload(project.getEnvironmentList().size() - 1);
				}
			});
			renameButton.addActionListener(e -> {
				// Rename and remove are enabled only while a row is selected (see showSelected),
				// so selected() has a valid index here.
				String name = askName("Rename Environment", selected().getName());
				if (name != null) {
					project.renameEnvironment(selected(), name);
					// The renamed environment keeps its index, so the same row stays selected.
					reload(list.getSelectedIndex());
				}
			});
			removeButton.addActionListener(e -> {
				project.removeEnvironment(selected());
				// The first environment is then selected; with none left, JList ignores index 0
				// and showSelected empties the table.
				reload(0);
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
			buttons.add(addButton);
			buttons.add(renameButton);
			buttons.add(removeButton);
			JPanel left = new JPanel(new BorderLayout());
			left.add(new JScrollPane(list), BorderLayout.CENTER);
			left.add(buttons, BorderLayout.SOUTH);
			left.setPreferredSize(new Dimension(300, 300));
			JXToolBar toolbar = UISupport.createToolbar();
			editAction.putValue(Action.NAME, "Edit...");
			toolbar.addFixed(new JButton(editAction));
			JPanel right = new JPanel(new BorderLayout());
			right.add(toolbar, BorderLayout.NORTH);
			right.add(new JScrollPane(table), BorderLayout.CENTER);
			add(left, BorderLayout.WEST);
			add(right, BorderLayout.CENTER);
			reload(0);
		}

		private EnvironmentImpl selected() {
			// Valid only while a list row is selected; with index -1 the get call throws.
			return (EnvironmentImpl) project.getEnvironmentList().get(list.getSelectedIndex());
		}

		// null when cancelled or the name is empty or taken (the default label included)
		private String askName(String title, String initial) {
			String name = UISupport.prompt("Name of the environment", title, initial);
			if (name == null) {
				return null;
			}
			name = name.trim();
			// The name is trimmed and then compared exactly, so "  Dev " becomes "Dev" and is
			// rejected if "Dev" exists, while "dev" would be accepted.
			if (!StringUtils.hasContent(name) || Arrays.asList(project.getEnvironmentNames()).contains(name)) {
				UISupport.showErrorMessage("Enter a name no environment has.");
				return null;
			}
			return name;
		}

		private void reload(int selectIndex) {
			list.setListData(project.getEnvironmentList().stream().map(environment -> environment.getName())
					.toArray(String[]::new));
			// showSelected is also called directly, which covers a selection that ends up
			// unchanged so that no selection listener fires.
			list.setSelectedIndex(selectIndex);
			showSelected();
		}

		private void showSelected() {
			boolean any = list.getSelectedIndex() >= 0;
			renameButton.setEnabled(any);
			removeButton.setEnabled(any);
			// Clearing first makes the table listener disable the edit action, so it cannot keep a
			// service of the previous environment.
			table.clearSelection();
			model.services = any ? selected().getServiceList() : Collections.emptyList();
			model.fireTableDataChanged();
		}
	}

	private static class ServiceTableModel extends AbstractTableModel {
		private static final String[] COLUMNS = {"Name", "Type", "Endpoint"};
		/**
		 * Replaced by showSelected before each fireTableDataChanged; it starts empty so the table
		 * has no rows before the first reload.
		 */
		private List<ServiceImpl> services = Collections.emptyList();

		@Override
		public int getRowCount() {
			return services.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			ServiceImpl service = services.get(row);
			return switch (column) {
				case 0 -> service.getName();
				case 1 -> service.getType().toString();
				// Column 2, and any higher index, shows the endpoint's config string.
				default -> service.getEndpoint().getConfig().getStringValue();
			};
		}
	}
}

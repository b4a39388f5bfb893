/*
 * Single shared instance that builds tables filling the viewport height, with columns that cannot
 * be dragged into a new order.
 */
package com.eviware.soapui.support.swing;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JTableFactory {
	private static final JTableFactory instance = new JTableFactory();

	public static JTableFactory getInstance() {
		return instance;
	}

	public JTable makeJTable(TableModel model) {
		JTable table = new JTable(model);
		table.setFillsViewportHeight(true);
		table.getTableHeader().setReorderingAllowed(false);
		return table;
	}
}

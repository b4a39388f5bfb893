/*
 * Shows a StringToStringMap as a two-column Swing table. The keys are copied and sorted once, when
 * the model is built. Each row index looks up its key in that list and reads the value live from
 * the map, and edits to the value column are written straight back into the same map.
 */
package com.eviware.soapui.impl.wsdl.panels.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.support.types.StringToStringMap;

// Two columns, key and value, one row per entry sorted by key.
public class StringToStringMapTableModel extends AbstractTableModel {
	private final StringToStringMap data;
	private final String keyCaption;
	private final String valueCaption;
	private final boolean editable;
	private final List<String> keys;

	public StringToStringMapTableModel(StringToStringMap data, String keyCaption, String valueCaption, boolean editable) {
		this.data = data;
		this.keyCaption = keyCaption;
		this.valueCaption = valueCaption;
		this.editable = editable;
		// The key list is fixed here, so a key added to the map later gets no row until a new
		// model is built.
		keys = new ArrayList<>(data.keySet());
		Collections.sort(keys);
	}

	public int getRowCount() {
		return keys.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? keyCaption : valueCaption;
	}

	public Object getValueAt(int row, int column) {
		String key = keys.get(row);
		return column == 0 ? key : data.get(key);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return editable && column == 1;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Writes into the caller's own map; null stays null, and any other value is stored as its
		// toString().
		data.put(keys.get(row), value == null ? null : value.toString());
		fireTableCellUpdated(row, column);
	}
}

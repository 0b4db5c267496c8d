/*
 * Table model that refuses edits on every cell, whatever its data.
 */
package com.peldeto.datacomparer.view;

import javax.swing.table.DefaultTableModel;

public class ReadOnlyTableModel extends DefaultTableModel {

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

}

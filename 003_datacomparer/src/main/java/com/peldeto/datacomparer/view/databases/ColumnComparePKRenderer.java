/*
 * Renders the "Compare" column of the Databases tree: a check box for a column's key mark, the
 * name of the chosen index for a table, and nothing for an empty cell.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.view.BorderedCellRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;

public class ColumnComparePKRenderer extends BorderedCellRenderer {

	private final JCheckBox check = new JCheckBox();

	public ColumnComparePKRenderer() {
		check.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof Boolean) {
			check.setSelected((Boolean) value);
			check.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return check;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}

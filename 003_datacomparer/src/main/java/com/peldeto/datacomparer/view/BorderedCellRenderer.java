/*
 * The table cell renderer used across the windows: a DefaultTableCellRenderer with the same
 * padding border as the diff renderers. Subclasses call super.getTableCellRendererComponent and
 * then change the text or icon.
 */
package com.peldeto.datacomparer.view;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class BorderedCellRenderer extends DefaultTableCellRenderer {

	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setBorder(EMPTY_BORDER);
		return this;
	}
}

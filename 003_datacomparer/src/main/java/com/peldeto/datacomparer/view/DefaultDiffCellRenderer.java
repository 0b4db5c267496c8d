/*
 * Renders ordinary cells of the comparison result table. It formats numbers, timestamps, hex
 * colour strings and byte arrays, shades rows by the parity of their Group value, and bolds cells
 * whose column is listed as differing in the row's result wrapper. The wrapper is read from the
 * column at defaultColumnCount + compareKeysSize, the same layout CompareCreateFromSetting builds.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.resultset.compare.CompareResult;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * For diffing cell change bg color
 */
final class DefaultDiffCellRenderer extends DefaultTableCellRenderer {

	private static final Color SECOND_CELL_COLOR = new Color(192, 192, 192, 50);
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final int compareKeysSize;
	private int howManyQueriesCanThereBe;
	private final int defaultColumnCount;

	DefaultDiffCellRenderer(int compareKeysSize, int howManyQueriesCanThereBe, int defaultColumnCount) {
	    this.defaultColumnCount = defaultColumnCount;
		this.setOpaque(true);
		this.howManyQueriesCanThereBe = howManyQueriesCanThereBe;
		this.compareKeysSize = compareKeysSize;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JLabel jl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		jl.setBorder(EMPTY_BORDER);
		// Null shows as "<NULL>"; since null matches none of the instanceof branches, that text
		// stays.
		if (value == null) {
			jl.setText("<NULL>");
		}

		if (value instanceof Number) {
			jl.setText(CompareMain.doubleToString((Number) value));
		} else if (value instanceof Timestamp) {

			jl.setText(getTsValue((Timestamp) value));

		} else if (value instanceof String) {
			String strValue = (String) value;

			// Only a '#' followed by exactly six hex digits is treated as a colour; the cell then
			// shows an HTML swatch in that colour before the text.
			if (strValue.length() == 7 && strValue.matches("#[0-9A-Fa-f]{6}")) {
				jl.setText("<html><span bgcolor=" + strValue + ">&nbsp;&nbsp;</span>&nbsp;&nbsp;" + strValue);

			}
		} else if (value instanceof byte[]) {
			byte[] value2 = (byte[]) value;
			// Arrays shorter than 100 bytes are shown in full as 0x-prefixed hex. Longer ones pass
			// 100 as a limit to ByteUtils and get "..." appended.
			if (value2.length < 100) {
				String strValue = ByteUtils.bytesToHex(value2);
				jl.setText("0x" + strValue);
			} else {

				jl.setText("0x" + ByteUtils.bytesToHex(value2, 100) + "...");
			}
		}

		if (!isSelected) {
			// Column 1 (Group) is looked up through its view index because the user may reorder
			// columns. Even groups get white and odd groups get translucent grey, so all rows of
			// one group share a shade.
			Object valueAt = table.getValueAt(row, table.convertColumnIndexToView(1));

			if (((Integer) valueAt) % 2 == 0) {
				jl.setBackground(Color.WHITE);
			} else {
				jl.setBackground(SECOND_CELL_COLOR);
			}
		}
		// Bold the cells of diffing columns, unless the value is a CompareResult
		if (!(value instanceof CompareResult)) {
			CompareMain.ResultWrapper diff = (CompareMain.ResultWrapper) table.getValueAt(row, table.convertColumnIndexToView(this.defaultColumnCount + this.compareKeysSize));
			// Differing columns are stored as offsets past the fixed columns. With 5 fixed
			// columns, model column 7 is checked as entry 2.
			if (diff.hasDiffs && diff.getColDiffs().contains(table.convertColumnIndexToModel(column) - this.defaultColumnCount)) {
				jl.setFont(this.getFont().deriveFont(Font.BOLD));
			}
		}

		return jl;
	}

	/**
	 * Get ts value in string (to get proper length)
	 *
	 * @param val value
	 * @return nice String
	 */
	private static String getTsValue(Timestamp val) {
		// Pads the fractional seconds to three digits so timestamps line up. A 21-character string
		// ending in ".0" gets "00" appended to reach 23 characters; strings of 23 or more are left
		// unchanged.
		String ts = val.toString();

		if (ts.length() < 20) {
			ts += ".000";
		} else if (ts.length() < 23) {
			ts += "000".substring(0, 23 - ts.length());
		}
		return ts;
	}

}

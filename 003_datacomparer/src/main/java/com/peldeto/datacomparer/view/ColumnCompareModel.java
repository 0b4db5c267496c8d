/*
 * Table model for the per-column comparison settings: whether to compare, primary-key flag, name,
 * compare style, and up to two tolerance values. Changing the style resets both value cells, and
 * editability follows the current style, so EXACT or no style locks both values and only
 * PERCENTAGE unlocks the second.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.meta.ColumnCompareStyle;

import javax.swing.table.DefaultTableModel;

public class ColumnCompareModel extends DefaultTableModel {

	/**
	 * Fixed indexes of the model columns; getColumnClass, setValueAt and isCellEditable all rely
	 * on this order.
	 */
	public static final int COMPARE_COLUMN = 0;
	public static final int PK_COLUMN = 1;
	public static final int NAME_COLUMN = 2;
	public static final int COMPARE_STYLE_COLUMN = 3;
	public static final int COMPARE_VALUE_COLUMN = 4;
	public static final int COMPARE_VALUE2_COLUMN = 5;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case COMPARE_COLUMN:
			return Boolean.class;
		case PK_COLUMN:
			return Boolean.class;
		case NAME_COLUMN:
			return String.class;
		case COMPARE_STYLE_COLUMN:
			return ColumnCompareStyle.class;
		case COMPARE_VALUE_COLUMN:
		case COMPARE_VALUE2_COLUMN:
			return Object.class;
		default:
			// Any column past index 5 is reported as Boolean.
			return Boolean.class;
		}
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// The new value is stored before the reset below, so the style cell already holds the new
		// style when the value cells are changed.
		super.setValueAt(aValue, row, column);
		if (column == COMPARE_STYLE_COLUMN) {
			if (aValue == null || aValue == ColumnCompareStyle.EXACT) {

				// No value
				setValueAt(null, row, COMPARE_VALUE_COLUMN);
				setValueAt(null, row, COMPARE_VALUE2_COLUMN);

			} else if (aValue == ColumnCompareStyle.DELTA) {

				// Only delta one value
				setValueAt(0.0, row, COMPARE_VALUE_COLUMN);
				// The second value is also zeroed for DELTA, but isCellEditable keeps it read-only
				// unless the style is PERCENTAGE.
				setValueAt(0.0, row, COMPARE_VALUE2_COLUMN);

			} else if (aValue == ColumnCompareStyle.PERCENTAGE) {

				// Percentage, 2 values
				setValueAt(0.0, row, COMPARE_VALUE_COLUMN);
				setValueAt(0.0, row, COMPARE_VALUE2_COLUMN);

			}
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Name, and any column outside the known set, are never editable.
		boolean editable = column == COMPARE_COLUMN || column == PK_COLUMN || column == COMPARE_STYLE_COLUMN
				|| column == COMPARE_VALUE_COLUMN || column == COMPARE_VALUE2_COLUMN;
		if (!editable) {
			return editable;
		}
		if (column == COMPARE_VALUE_COLUMN) {
			Object o = getValueAt(row, COMPARE_STYLE_COLUMN);
			if (o == null || o == ColumnCompareStyle.EXACT) {
				return false;
			}
			return true;
		} else if (column == COMPARE_VALUE2_COLUMN) {
			Object o = getValueAt(row, COMPARE_STYLE_COLUMN);
			if (o != ColumnCompareStyle.PERCENTAGE) {
				return false;
			}
			return true;
		} else {
			return true;
		}
	}

}

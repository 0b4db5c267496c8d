/*
 * Renders the status cell of the result table from the row's result wrapper, read at
 * defaultColumnCount + compareKeysSize. Text and a translucent background colour are chosen by
 * precedence: diffs and missing, then diffs only, then missing only, then neither.
 */
package com.peldeto.datacomparer.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * For the result wrapper column
 */
final class DiffCellDiffRenderer extends DefaultTableCellRenderer {

	private static final Color DEFAULT_COLOR = new Color(0, 255, 0, 30);
	private static final Color ALONE_COLOR = new Color(0, 0, 255, 30);
	private static final Color HAS_DIFFS_COLOR = new Color(255, 0, 0, 30);
	private static final Color HAS_DIFFS_ALONE_COLOR = new Color(100, 0, 150, 20);

	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final int compareKeysSize;
	private final int defaultColumnCount;

	DiffCellDiffRenderer(int compareKeysSize, int defaultColumnCount) {
		this.defaultColumnCount = defaultColumnCount;
		this.setOpaque(true);
		this.compareKeysSize = compareKeysSize;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The wrapper is read through its view index, so column reordering does not break the
		// lookup.
		CompareMain.ResultWrapper wrapper = (CompareMain.ResultWrapper) table.getValueAt(row, table.convertColumnIndexToView(this.defaultColumnCount + this.compareKeysSize));
		String text = null;
		Color bgColor = null;

		// This branch must come first, because a row with both diffs and missing rows would
		// otherwise match one of the single-condition branches below.
		if (wrapper.hasDiffsAndMissing()) {
			text = "Diffs/missing";
			if (!isSelected) {
				bgColor = HAS_DIFFS_ALONE_COLOR;
			}
		} else if (wrapper.hasDiffs()) {
			if (!isSelected) {
				bgColor = HAS_DIFFS_COLOR;
			}
		} else if (wrapper.isHasMissing()) {
			text = "Missing";
			if (!isSelected) {
				bgColor = ALONE_COLOR;
			}
		} else {
			if (!isSelected) {

				bgColor = DEFAULT_COLOR;
			}
		}
		// Diff-only and clean rows keep the cell's own value as text; the other cases replace it
		// with a label.
		super.getTableCellRendererComponent(table, text != null ? text : value, isSelected, hasFocus, row, column);
		// Set after the superclass call, which would otherwise put its focus border in place.
		this.setBorder(EMPTY_BORDER);

		// Selected rows leave bgColor null, so the selection background set by the superclass call
		// is kept.
		if (bgColor != null) {

			this.setBackground(bgColor);
		}
		return this;
	}
}

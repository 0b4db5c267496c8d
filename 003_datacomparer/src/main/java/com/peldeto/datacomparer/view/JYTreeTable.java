/*
 * The tree table of the Databases tab. The hierarchical column can take an editor of its own, and
 * a cell of any other column without an editor on its column is edited by the default editor for
 * the class of its value, so a CompareIndex and a Boolean in the same column each get theirs.
 */
package com.peldeto.datacomparer.view;

import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTreeTable;

public class JYTreeTable extends JXTreeTable {

	private TableCellEditor treeColumnEditor;

	/**
	 * The tree that draws the hierarchical column.
	 */
	public JTree getHierarchyRenderer() {
		return (JTree) getCellRenderer(0, getHierarchicalColumn());
	}

	public void setCellEditorForTreeColumn(TableCellEditor editor) {
		this.treeColumnEditor = editor;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (isHierarchical(column) && treeColumnEditor != null) {
			return treeColumnEditor;
		}
		Object value = getValueAt(row, column);
		if (!isHierarchical(column) && getColumnModel().getColumn(column).getCellEditor() == null && value != null) {
			return getDefaultEditor(value.getClass());
		}
		return super.getCellEditor(row, column);
	}
}

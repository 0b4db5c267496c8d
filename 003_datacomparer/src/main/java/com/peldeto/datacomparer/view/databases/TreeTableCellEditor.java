/*
 * Editor of the hierarchical column of the Databases tree: a check box placed where the tree draws
 * the node, with the node's text. A click on it toggles the group, table or column through the
 * tree table's model; a click left of the node, on the expand handle, starts no edit.
 */
package com.peldeto.datacomparer.view.databases;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private final JTree tree;
	private final JCheckBox check = new JCheckBox();
	private final JPanel panel = new JPanel(new BorderLayout());
	private JTable table;

	public TreeTableCellEditor(JTree tree) {
		this.tree = tree;
		panel.add(check, BorderLayout.CENTER);
		check.addActionListener(al -> {
			stopCellEditing();
			// The model changes the rows below a group or table too, so all of them are redrawn.
			table.repaint();
		});
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		if (!(e instanceof MouseEvent)) {
			return true;
		}
		MouseEvent me = (MouseEvent) e;
		JTable source = (JTable) me.getSource();
		int row = source.rowAtPoint(me.getPoint());
		Rectangle node = tree.getRowBounds(row);
		return node != null && me.getX() >= source.getCellRect(row, source.columnAtPoint(me.getPoint()), false).x + node.x;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		Object node = tree.getPathForRow(row).getLastPathComponent();
		panel.setBorder(BorderFactory.createEmptyBorder(0, tree.getRowBounds(row).x, 0, 0));
		panel.setBackground(table.getSelectionBackground());
		check.setBackground(table.getSelectionBackground());
		check.setText(node.toString());
		check.setSelected(Boolean.TRUE.equals(value));
		return panel;
	}

	@Override
	public Object getCellEditorValue() {
		return check.isSelected();
	}
}

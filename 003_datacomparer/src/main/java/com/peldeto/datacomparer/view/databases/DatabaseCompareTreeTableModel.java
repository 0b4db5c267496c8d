/*
 * Adapts a list of TableSelect objects to a three-column SwingX tree table whose cells are mostly
 * selection checkboxes. The constructor builds the tree once, with three levels: one holder node
 * per table type under the root, each table under its holder, and each table's columns under the
 * table. getValueAt, isCellEditable and setValueAt dispatch on the user object type of each node.
 * They read and write selection flags kept directly on the shared Holder, TableSelect and
 * CompareColumn objects, so edits cascade between levels without rebuilding the tree.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareIndex;
import com.peldeto.datacomparer.model.TableType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class DatabaseCompareTreeTableModel extends DefaultTreeTableModel {
	public DatabaseCompareTreeTableModel(final List<TableSelect> tables) {
		super(createTreeNode(tables));
	}

	private static DefaultMutableTreeTableNode createTreeNode(final List<TableSelect> tables) {
		final DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode();

		// Keyed by table type, so each type gets exactly one holder node, created on first use by
		// computeIfAbsent.
		final Map<TableType, DefaultMutableTreeTableNode> holders = new HashMap<>();

		// Group table nodes under one holder node per table type
		for (final TableSelect table : tables) {
			final DefaultMutableTreeTableNode tableNode = new DefaultMutableTreeTableNode(table);

			for (final CompareColumn column : table.getColumns()) {
				tableNode.add(new DefaultMutableTreeTableNode(column));
			}

			final DefaultMutableTreeTableNode holderNode = holders.computeIfAbsent(table.getTableType(),
					holderType -> new DefaultMutableTreeTableNode(new Holder(holderType)));
			((Holder) holderNode.getUserObject()).tables.add(table);
			holderNode.add(tableNode);
		}

		// Holders are added in HashMap iteration order, so the order of type groups under the root
		// need not match the input list.
		holders.values().stream().forEach(holderNode -> root.add(holderNode));
		return root;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(final Object node, final int column) {
		final DefaultMutableTreeTableNode treeNode = (DefaultMutableTreeTableNode) node;

		final Object userObject = treeNode.getUserObject();

		if (userObject instanceof Holder) {
			Holder h = (Holder) userObject;

			switch (column) {
			case 0:
				return h.isSelected();
			default:
				return null;
			}
		} else if (userObject instanceof TableSelect) {
			final TableSelect table = (TableSelect) userObject;

			switch (column) {
			case 0:
				return table.isSelected();
			case 1:
				// An empty Optional becomes null, which leaves the cell blank.
				return table.getIndexForSelection().orElse(null);
			default:
				return null;
			}
		} else if (userObject instanceof CompareColumn) {
			final CompareColumn columnObj = (CompareColumn) userObject;

			switch (column) {
			case 0:
				return columnObj.isSelected();
			case 1:
				// Disabled columns show nothing in columns 1 and 2.
				return columnObj.isEnabled() ? columnObj.isSelectedForPK() : null;
			case 2:
				return columnObj.isEnabled() ? columnObj : null;
			default:
				return null;
			}
		}

		// Any other user object, including null, is returned unchanged for every column.
		return userObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		return 3;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(final int column) {
		switch (column) {
		case 0:
			return "Name";
		case 1:
			return "Compare";
		case 2:
			return "Advanced";
		default:
			return "";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValueAt(final Object value, final Object node, final int column) {
		final DefaultMutableTreeTableNode treeNode = (DefaultMutableTreeTableNode) node;
		final Object userObject = treeNode.getUserObject();

		if (userObject instanceof Holder) {
			Holder h = (Holder) userObject;
			if (column == 0) {
				// The value must be non-null because toString is called on it; only the text true,
				// in any letter case, gives true.
				final boolean selected = Boolean.valueOf(value.toString());
				h.selected = selected;

				// Only enabled tables follow the holder, and their columns are left as they are.
				for (final TableSelect t : h.getTables()) {
					if (!t.isEnabled()) {
						continue;
					}

					t.setSelected(selected);
				}
			}
		}

		if (userObject instanceof TableSelect) {
			final TableSelect table = (TableSelect) userObject;

			if (column == 0) {
				final Boolean checked = Boolean.valueOf(value.toString());
				table.setSelected(checked);

				// Checking a table whose enabled columns are all unchecked selects every enabled
				// column. If any enabled column is already checked, the method returns early and
				// keeps the existing column choice. Unchecking a table clears all enabled columns.
				// Disabled columns are never touched.
				boolean allunchecked = true;
				if (checked) {
					for (final CompareColumn columnObj : table.getColumns()) {
						if (columnObj.isEnabled() && columnObj.isSelected()) {
							allunchecked = false;
							break;
						}
					}
					if (!allunchecked) {
						return;
					}
				}

				for (final CompareColumn columnObj : table.getColumns()) {
					if (!columnObj.isEnabled()) {
						continue;
					}

					columnObj.setSelected(checked);
				}
			} else if (column == 1 && value instanceof CompareIndex) {
				// The chosen index keys the table: its columns, and only they, become key columns.
				final CompareIndex index = (CompareIndex) value;
				table.setIndexForSelection(Optional.of(index));
				for (final CompareColumn columnObj : table.getColumns()) {
					columnObj.setSelectedForPK(index.getIndexColumns().stream()
							.anyMatch(indexColumn -> indexColumn.getName().equalsIgnoreCase(columnObj.getName())));
				}
			}
		} else if (userObject instanceof CompareColumn) {
			final CompareColumn columnObj = (CompareColumn) userObject;

			if (column == 0) {
				final Boolean checked = Boolean.valueOf(value.toString());
				columnObj.setSelected(checked);

				// Checking a column also checks its parent table, but unchecking the last column
				// leaves the table checked.
				if (checked) {
					columnObj.getParentTable().setSelected(checked);
				}
			} else if (column == 1) {
				final Boolean checked = Boolean.valueOf(value.toString());
				columnObj.setSelectedForPK(checked);

				// Marking a column as key also selects the column and its table; clearing the key
				// mark leaves both of them selected.
				if (checked) {
					columnObj.setSelected(checked);
					columnObj.getParentTable().setSelected(checked);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(final Object node, final int column) {
		final DefaultMutableTreeTableNode treeNode = (DefaultMutableTreeTableNode) node;
		final Object userObject = treeNode.getUserObject();
		// Outside column 0, only enabled compare columns are editable, and a table's cell in
		// column 1 is editable only when the table has more than one possible index to choose
		// from.
		switch (column) {
		case 0:
			if (userObject instanceof TableSelect) {
				return ((TableSelect) userObject).isEnabled();
			} else if (userObject instanceof CompareColumn) {
				return ((CompareColumn) userObject).isEnabled();
			} else if (userObject instanceof Holder) {
				return true;
			}
		case 1:
			final boolean isColumn = userObject instanceof CompareColumn && ((CompareColumn) userObject).isEnabled();

			if (isColumn) {
				return isColumn;
			} else if (userObject instanceof TableSelect) {
				if (((TableSelect) userObject).getPossibleIndexes().size() > 1) {
					return true;
				}
				return false;
			}
		case 2:
			return userObject instanceof CompareColumn && ((CompareColumn) userObject).isEnabled();
		default:
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass(final int column) {
		switch (column) {
		case 0:
			return Boolean.class;
		default:
			return Object.class;
		}
	}

	/**
	 * This is the user object of a type-group node; selected starts true, and toString gives the
	 * type's label.
	 */
	public static class Holder {
		private final List<TableSelect> tables = new ArrayList<>();
		private TableType holderType;
		private boolean selected = true;

		public Holder(final TableType holderType) {
			this.holderType = holderType;
		}

		public List<TableSelect> getTables() {
			return tables;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public TableType getHolderType() {
			return holderType;
		}

		public void setHolderType(TableType holderType) {
			this.holderType = holderType;
		}

		@Override
		public String toString() {
			return holderType.getLabel();
		}
	}
}

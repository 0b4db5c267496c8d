/*
 * Holds one table's selection state for a comparison: the selected and enabled flags, the chosen
 * index, and mutable column and candidate-index lists that the tree table model edits in place.
 * The name and type come from the first table of the owned TableCompare.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareIndex;
import com.peldeto.datacomparer.model.TableType;
import com.peldeto.datacomparer.view.TableCompare;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class TableSelect {
	private final TableCompare tableCompare = new TableCompare(this);
	private boolean selected;
	private Optional<CompareIndex> indexForSelection = Optional.empty();
	private final List<CompareColumn> columns = new ArrayList<>();
	private boolean enabled;
	
	private final List<CompareIndex> possibleIndexes = new ArrayList<>();

	public String getTableName() {
		// With no tables the name is null, which toString also returns; otherwise it is
		// schema.table from the first one.
		if (this.tableCompare.getTables().size() == 0) {
			return null;
		}
		return this.tableCompare.getTables().get(0).getTableSchema() + "." + this.tableCompare.getTables().get(0).getTableName();
	}

	/**
	 * This is true only if some column is both selected and marked as key; a selected column
	 * without the key mark does not count.
	 */
	public boolean hasColumns() {
		for (CompareColumn cc : this.columns) {
			if (cc.isSelected() && cc.isSelectedForPK()) {
				return true;
			}
		}
		return false;
	}

	public TableCompare getTableCompare() {
		return tableCompare;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Optional<CompareIndex> getIndexForSelection() {
		return indexForSelection;
	}

	public void setIndexForSelection(Optional<CompareIndex> indexForSelection) {
		this.indexForSelection = indexForSelection;
	}

	public List<CompareColumn> getColumns() {
		return columns;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<CompareIndex> getPossibleIndexes() {
		return possibleIndexes;
	}

	/**
	 * Unlike getTableName there is no empty check, so at least one table must exist.
	 */
	public TableType getTableType() {
		return this.tableCompare.getTables().get(0).getTableType();
	}

	@Override
	public String toString() {
		return getTableName();
	}
}

/*
 * One column of a compared table: its name and column id from the catalog, the identity and
 * computed flags Server.getTables reads, and the selection flags the choosers set: selected for
 * comparison, selected as a key column and enabled for editing. Columns shown in the Databases
 * tree also know the TableSelect that owns them.
 */
package com.peldeto.datacomparer.model;

import com.peldeto.datacomparer.view.databases.TableSelect;

public class CompareColumn {

  private final String name;
  private final int column_id;
  private boolean identity;
  private boolean computed;
  private boolean selected;
  private boolean selectedForPK;
  private boolean enabled;
  private TableSelect parentTable;

  public CompareColumn(String name, int column_id) {
    this.name = name;
    this.column_id = column_id;
  }

  public String getName() {
    return name;
  }

  public int getColumn_id() {
    return column_id;
  }

  public boolean isIdentity() {
    return identity;
  }

  public void setIdentity(boolean identity) {
    this.identity = identity;
  }

  public boolean isComputed() {
    return computed;
  }

  public void setComputed(boolean computed) {
    this.computed = computed;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelectedForPK() {
    return selectedForPK;
  }

  public void setSelectedForPK(boolean selectedForPK) {
    this.selectedForPK = selectedForPK;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public TableSelect getParentTable() {
    return parentTable;
  }

  public void setParentTable(TableSelect parentTable) {
    this.parentTable = parentTable;
  }

  @Override
  public String toString() {
    return name;
  }
}

/*
 * A unique index of a table with its key columns in key order. Server.getTables builds one per
 * catalog index; the Databases tab offers copies of them, each tied to the TableSelect it may key.
 * The text of an index is its name, as shown in the tree and in the index combo box.
 */
package com.peldeto.datacomparer.model;

import com.peldeto.datacomparer.view.databases.TableSelect;

import java.util.ArrayList;
import java.util.List;

public class CompareIndex {

  private final String name;
  private final boolean unique;
  private final boolean clustered;
  private final List<CompareColumn> indexColumns = new ArrayList<>();
  private TableSelect parent;

  public CompareIndex(String name, boolean unique, boolean clustered) {
    this.name = name;
    this.unique = unique;
    this.clustered = clustered;
  }

  /**
   * Copies the name, flags and key columns of index, offered for the given table.
   */
  public CompareIndex(CompareIndex index, TableSelect parent) {
    this(index.name, index.unique, index.clustered);
    this.indexColumns.addAll(index.indexColumns);
    this.parent = parent;
  }

  public boolean isUnique() {
    return unique;
  }

  public List<CompareColumn> getIndexColumns() {
    return indexColumns;
  }

  public TableSelect getParent() {
    return parent;
  }

  @Override
  public String toString() {
    return name;
  }
}

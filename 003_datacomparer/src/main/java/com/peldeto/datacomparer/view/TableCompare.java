/*
 * Holds the tables chosen for comparison and turns them into a QueryCompare with one SELECT per
 * table. With a TableSelect parent, the parent's selected columns are matched by name, ignoring
 * case, against each table's columns. Matching columns are marked selected, and marked PK where
 * the parent did so, and only they are queried. Without a parent every table is queried with
 * SELECT *.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.resultset.ColumnMapping;
import com.peldeto.datacomparer.view.databases.TableSelect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableCompare {

  private transient TableSelect parent;
  private Server lastSelectedServer;
  private String lastSelectedDatabase;

  public TableCompare() {
  }
  public TableCompare(TableSelect parent) {
    this.parent = parent;
  }
  private final List<CompareTable> tables = new ArrayList<>();

  public List<CompareTable> getTables() {
    return tables;
  }

  /**
   * Entry i of mapping replaces the mappings of tables.get(i). If mapping is longer than tables,
   * get throws IndexOutOfBoundsException; tables past its end keep their old mappings.
   */
  public void setColumnMappings(List<List<ColumnMapping>> mapping) {
    for (int i = 0; i < mapping.size(); i++) {
      tables.get(i).getColumnMappings().clear();
      tables.get(i).getColumnMappings().addAll(mapping.get(i));
    }
  }

  public QueryCompare toQueryCompare() {
    QueryCompare qq = new QueryCompare();

    Set<String> cols = new HashSet<>();
    Set<String> colsPk = new HashSet<>();

    // Upper-casing lets "id" in the parent match "ID" in a table. A column is a PK candidate only
    // if it is also selected.
    if (parent != null) {
      for (int i = 0; i < parent.getColumns().size(); i++) {
        CompareColumn col = parent.getColumns().get(i);
        if (col.isSelected()) {
          cols.add(col.getName().toUpperCase());
          if (col.isSelectedForPK()) {
            colsPk.add(col.getName().toUpperCase());
          }
        }
      }
    }

    for (CompareTable ct: tables) {
      if (parent != null) {
        StringBuilder sb = new StringBuilder("SELECT ");

        int colCounter = 0;
        for (int i = 0; i < ct.getColumns().size(); i++) {
          CompareColumn colx = ct.getColumns().get(i);
          // Example: the parent selected Id (PK) and Name, and the table has ID, NAME and AGE in
          // database db, schema dbo, table T. The query becomes SELECT [ID],[NAME] FROM
          // [db].[dbo].[T], using the table's own spelling and order. ID and NAME are marked
          // selected, and ID is also marked PK.
          // The marks of an earlier compare are cleared first.
          colx.setSelected(cols.contains(colx.getName().toUpperCase()));
          colx.setSelectedForPK(colsPk.contains(colx.getName().toUpperCase()));
          if (colx.isSelected()) {
            if (colCounter > 0) {
              sb.append(",");
            }
            sb.append(quote(colx.getName()));
            colCounter++;
          }
        }
        sb.append(" FROM ").append(quote(ct.database)).append(".").append(quote(ct.tableSchema)).append(".").append(quote(ct.tableName));

        // Each SingleQuery built here gets its own empty table model; rows appear only when
        // reloadTableModel runs.
        SingleQuery sq = new SingleQuery();
        sq.setServer(ct.server);
        sq.setQuery(sb.toString());
        qq.getStates().add(sq);
      } else {
        SingleQuery sq = new SingleQuery();
        sq.setServer(ct.server);
        sq.setQuery("SELECT * FROM " + quote(ct.database) + "." + quote(ct.tableSchema) + "." + quote(ct.tableName));
        qq.getStates().add(sq);
      }
    }
    return qq;
  }

  public String getTableName(CompareTable ct) {
    return quote(ct.database) + "." + quote(ct.tableSchema) + "." + quote(ct.tableName);
  }

  // Bracket-quoted identifiers escape the closing bracket by doubling it
  public String quote(String name) {
    // For example "a]b" becomes "[a]]b]". A null name throws NullPointerException.
    return "[" + name.replace("]", "]]") + "]";
  }

  public Server getLastSelectedServer() {
    return lastSelectedServer;
  }
  public void setLastSelectedServer(Server lastSelectedServer) {
    this.lastSelectedServer = lastSelectedServer;
  }

  public String getLastSelectedDatabase() {
    return lastSelectedDatabase;
  }
  public void setLastSelectedDatabase(String lastSelectedDatabase) {
    this.lastSelectedDatabase = lastSelectedDatabase;
  }
}

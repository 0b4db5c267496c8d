/*
 * Identifies one table or view by server, database, schema and name, and holds the columns and
 * unique indexes loaded for it. Server.getTables sets the public fields and, on request, fills the
 * column list, the name map, the id map and the index list. The metadata collections are
 * transient, so Gson keeps only the identifying fields and the type when persisting. Equality and
 * hash use server, database, schema and name but not type, and two servers count as equal when
 * their ids match.
 */
package com.peldeto.datacomparer.model;

import com.peldeto.datacomparer.resultset.ColumnMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CompareTable {

  public Server server;
  public String database;
  public String tableSchema;
  public String tableName;
  public TableType tableType;

  private final transient List<CompareColumn> columns = new ArrayList<>();
  public transient List<CompareIndex> indexes = new ArrayList<>();
  private transient List<ColumnMapping> columnMappings = new ArrayList<>();
  /**
   * Keys are lower-case column names, so lookups must lowercase the name first.
   */
  private final transient Map<String, CompareColumn> columnsByName = new HashMap<>();
  public transient Map<Integer, CompareColumn> columnsById = new HashMap<>();

  public String getTableName() {
    return tableName;
  }

  public String getTableSchema() {
    return tableSchema;
  }

  public Server getServer() {
    return server;
  }

  public String getDatabase() {
    return database;
  }

  public TableType getTableType() {
    return tableType;
  }

  public void setTableType(TableType tableType) {
    this.tableType = tableType;
  }

  public List<ColumnMapping> getColumnMappings() {
    return columnMappings;
  }

  @Override
  public int hashCode() {
    return Objects.hash(database, server, tableName, tableSchema);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CompareTable other = (CompareTable) obj;
    if (Objects.equals(database, other.database) && Objects.equals(server, other.server) && Objects.equals(tableName, other.tableName)
        && Objects.equals(tableSchema, other.tableSchema))
      return true;
    return false;
  }

  public Map<String, CompareColumn> getColumnsByName() {
    return columnsByName;
  }

  public List<CompareColumn> getColumns() {
    return columns;
  }

}

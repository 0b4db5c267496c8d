/*
 * Pairs one SQL query text with a Server and a five-column table model (ID, Compare, Is PK, Name,
 * Data type) that lists the query's result columns. reloadTableModel clears the model, passes the
 * server and query to QueryDataHandler.loadQueryMeta, and adds one row per returned column with
 * Compare on and Is PK off. Only the two flag columns report Boolean and are editable.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.meta.DataType;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.resultset.QueryDataHandler;

import javax.swing.SwingUtilities;

public class SingleQuery {
	private String query;
  private Server server;
  /**
   * Transient, so Java serialization skips the model; every constructor builds a fresh one.
   */
  private transient ColumnTableModel tableModel;


  public SingleQuery() {
    this.tableModel = createTableModel();
  }
  public SingleQuery(String query, Server server) {
    super();
    this.query = query;
    this.server = server;
    this.tableModel = createTableModel();
  }

  public String getQuery() {
    return query;
  }
  public void setQuery(String query) {
    this.query = query;
  }
  public Server getServer() {
    return server;
  }
  public void setServer(Server server) {
    this.server = server;
  }

  public ColumnTableModel getTableModel() {
    return tableModel;
  }

  private static ColumnTableModel createTableModel() {
    ColumnTableModel model = new ColumnTableModel() {
      @Override
      public Class<?> getColumnClass(int columnIndex) {
        // Indexes 1 and 2 are Compare and Is PK in the column order added below; reporting Boolean
        // lets a JTable show them as check boxes.
        if (columnIndex == 1 || columnIndex == 2) {
          return Boolean.class;
        } else {
          return Object.class;
        }
      }

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 1 ||
            columnIndex == 2) {
          return true;
        } else {
          return false;
        }
      }
    };
    model.addColumn("ID");
    model.addColumn("Compare");
    model.addColumn("Is PK");
    model.addColumn("Name");
    model.addColumn("Data type");
    return model;
  }

  public void reloadTableModel(boolean async) {
    // The rows are cleared before any metadata arrives, so when the failure callback runs the
    // model is left empty.
    tableModel.setRowCount(0);

    QueryDataHandler.loadQueryMeta(server, query, success -> {
      Runnable r = () -> {
        for (ColumnCompareMeta meta: success) {
          tableModel.addRow(new Object[] {
              meta.getOrdinal(),
              true,
              false,
              meta.getName(),
              DataType.getTypeFromJDBCType(meta.getJdbcType())
          });
        }
      };
      // With async true the rows are added later on the Swing event thread; with false they are
      // added on whichever thread ran the success callback.
      if (async) {
        SwingUtilities.invokeLater(r);
      } else {
        r.run();
      }
    }, failure -> {
      failure.printStackTrace();
      throw new RuntimeException(failure);
    });
  }
}

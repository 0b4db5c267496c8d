/*
 * Describes one database server connection and reads catalog metadata over JDBC. generateUrl turns
 * loginType and the connection fields into a URL, createConnection opens it and selects a database
 * by catalog, and every query method opens and closes its own connection. getTables lists the
 * tables, views and system objects of one database as CompareTable objects that point back to this
 * server, then optionally fills their columns and unique indexes through a schema.name lookup
 * built from the first query. Identity is the numeric id alone, which CompareTable equality relies
 * on.
 */
package com.peldeto.datacomparer.model;

import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
  public String namePort;
  public String url;
  public String user;
  public String pass;
  public ServerLogin loginType;
  /**
   * The only input to equals and hashCode; two servers with the same id are equal even if their
   * URLs differ.
   */
  public int id;
  /**
   * Display name; when set, toString returns it in place of the URL or host.
   */
  private String label;

  public String generateUrl() {
    // Switching on a null loginType throws NullPointerException. The database name is left empty
    // in the URL, and createConnection selects it afterwards through setCatalog.
    switch (loginType) {
    case WIN:
      return "jdbc:sqlserver://" + namePort
          + ";databaseName=;integratedSecurity=true;lastUpdateCount=false;encrypt=true;selectMethod=direct;responseBuffering=adaptive;applicationName=Comparator";
    // Credentials go into the URL as plain properties; the remaining options match the WIN case.
    case USER:
      return "jdbc:sqlserver://" + namePort + ";databaseName=;user=" + user + ";password=" + pass + ";lastUpdateCount=false;encrypt=true;selectMethod=direct;responseBuffering=adaptive;applicationName=Comparator";
    // The stored URL is used verbatim, and namePort, user and pass are ignored.
    case URL:
      return url;
    }
    // No current constant reaches this line, since each case returns; it satisfies the compiler.
    return null;
  }

  /**
   * Opens a connection with no database selected and returns every catalog name the driver
   * metadata reports, in the driver's order.
   */
  public List<String> getDatabases() throws Exception {
    List<String> dbs;
    try (Connection c = createConnection()) {
      try (ResultSet rs = c.getMetaData().getCatalogs()) {
        dbs = new ArrayList<>();
        while (rs.next()) {
          String cat = rs.getString("TABLE_CAT");
          dbs.add(cat);
        }
      }
    }
    return dbs;
  }

  public List<CompareTable> getTables(String database) throws Exception {
    // Shortcut that lists objects without columns or indexes but includes system objects.
    return getTables(database, false, false, true);
  }

  /**
   * Binds one parameter and returns the same statement, so the first query can be prepared and
   * bound inside a single try-with-resources header.
   */
  private static <T> PreparedStatement prep(PreparedStatement ps, int param, T value) throws SQLException {
    ps.setObject(param, value);
    return ps;
  }
  
  public List<CompareTable> getTables(String database, boolean getColumns, boolean getIndexes, boolean getSystemTables) throws Exception {
    return getTables(database, getColumns, getIndexes, getSystemTables, null);
  }

  /**
   * A non-null Tablename restricts every query to objects of that name in any schema, so several
   * schemas can each add a match. The returned list keeps query order, by schema and then by name.
   */
  public List<CompareTable> getTables(String database, boolean getColumns, boolean getIndexes, boolean getSystemTables, String Tablename) throws Exception {

    List<CompareTable> dbs;
    Map<String, CompareTable> tableMap = new HashMap<>();
    try (Connection c = createConnection(database)) {
      // is_ms_shipped IN (0, ?) takes the boolean flag: false gives IN (0, 0), user objects only,
      // and true also admits shipped system objects. rtrim strips the padding of the type code so
      // it compares equal to 'S', 'U' or 'V'.
      try (PreparedStatement ps = prep(c.prepareStatement("select SCHEMA_NAME(schema_id) AS TABLE_SCHEM, name as TABLE_NAME, rtrim(so.type) AS type \r\n"
          + "from sys.all_objects so\r\n" + "where so.type IN ('S', 'U', 'V')\r\n" + "and so.is_ms_shipped IN (0, ?)\r\n" + (Tablename!=null ? " AND so.name = ?\r\n" : "") + "ORDER BY 1, 2",
          ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY), 1, getSystemTables)) {
        // The name is parameter 2 because parameter 1 already holds the system-object flag.
        if (Tablename != null) {
          prep(ps, 2, Tablename);
        }
        try (ResultSet rs = ps.executeQuery();) {

          dbs = new ArrayList<>();
  
          while (rs.next()) {
            String schema = rs.getString("TABLE_SCHEM");
            String name = rs.getString("TABLE_NAME");
            String type = rs.getString("type");
  
            CompareTable ct = new CompareTable();
            ct.database = database;
            ct.server = this;
            ct.tableName = name;
            ct.tableSchema = schema;
            // System objects ('S') and views ('V') are both marked VIEW; only user tables ('U')
            // become TABLE.
            ct.tableType = "S".equals(type) || "V".equals(type) ? TableType.VIEW : TableType.TABLE;
  
            // Keyed as schema.name, the same form the column and index loops rebuild to find their
            // table.
            tableMap.put(schema + "." + name, ct);
            dbs.add(ct);
          }
        }          

        // Asking for indexes always loads columns as well.
        if (getIndexes) {
          getColumns = true;
        }

        if (getColumns) {
          try (PreparedStatement psColumn = c.prepareStatement("select o.name AS object_name, schema_name(o.schema_id) AS schema_name, cs.column_id, cs.name AS column_name\r\n"
              + ", is_identity, is_computed\r\n" + "from sys.all_objects o (NOLOCK)\r\n" + "inner join sys.all_columns cs (NOLOCK) \r\n" + " ON  cs.object_id = o.object_id\r\n"
              + "WHERE    o.type IN ('S', 'U', 'V')" + (Tablename!=null ? " AND o.name = ?\r\n" : "") + "ORDER BY schema_name, object_name, cs.column_id", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)){
            // Here the name is parameter 1, because the column query has no system-object flag.
            if (Tablename != null) {
              prep(psColumn, 1, Tablename);
            }
            try (ResultSet rs = psColumn.executeQuery()){
              while (rs.next()) {
  
                String tableName = rs.getString("object_name");
                String schemaName = rs.getString("schema_name");
                int column_id = rs.getInt("column_id");
                String columnName = rs.getString("column_name");
                boolean autoIncrement = rs.getInt("is_identity") == 1;
                boolean computed = rs.getInt("is_computed") == 1;
  
                CompareTable ctt = tableMap.get(schemaName + "." + tableName);
  
                // The column query does not filter on is_ms_shipped, so it can return objects the
                // first query left out, such as shipped objects when getSystemTables is false;
                // those rows are dropped here.
                if (ctt == null) {
                  continue;
                }
  
                CompareColumn cc = new CompareColumn(columnName, column_id);
                cc.setIdentity(autoIncrement);
                cc.setComputed(computed);
                ctt.getColumns().add(cc);
                // Columns arrive in column_id order, so the list keeps table order. A null name is
                // kept in the list and the id map but not in the name map.
                if (columnName!=null)
                  ctt.getColumnsByName().put(columnName.toLowerCase(), cc);
                ctt.columnsById.put(column_id, cc);
              }
            }          
          }
        }
  
        if (getIndexes) {

          // Selects the key columns of unique, unfiltered indexes with index_id above 0, flagging
          // index_id 1 as clustered; ordering by object, index and key_ordinal makes each index's
          // columns arrive together and in key order.
          try (PreparedStatement psIndex = c.prepareStatement("select   o.name as object_name, schema_name(o.schema_id) as schema_name, six.object_id, six.index_id, six.name as index_name, is_unique\r\n"
              + ",    case when six.index_id = 1 then 1 else 0 end as is_clustered -- don't care about columnstore for now\r\n" + ",    cs.name as column_name, ic.column_id as column_id\r\n" + "from sys.all_objects o (NOLOCK)\r\n"
              + "inner join sys.indexes six (NOLOCK)\r\n" + " ON  six.object_id = o.object_id\r\n" + "inner join sys.index_columns ic (NOLOCK)\r\n" + " ON  ic.object_id = six.object_id\r\n"
              + " AND ic.index_id = six.index_id\r\n" + " AND ic.is_included_column = 0\r\n" + "inner join sys.columns cs (NOLOCK)\r\n" + " ON  cs.object_id = ic.object_id\r\n" + " AND cs.column_id = ic.column_id\r\n"
              + "where    is_unique = 1\r\n" + "and  six.index_id > 0\r\n" + "AND  ic.key_ordinal > 0\r\n" + "and  o.type IN ('S', 'U', 'V')\r\n" + "and six.filter_definition IS NULL\r\n"
              + (Tablename!=null ? " AND o.name = ?\r\n" : "") + "order by six.object_id, six.index_id, ic.key_ordinal", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)){
            if (Tablename != null) {
              prep(psIndex, 1, Tablename);
            }
            try (ResultSet rs = psIndex.executeQuery()){
  
              Map<String, CompareIndex> indices = new HashMap<>();
              while (rs.next()) {
  
                String object_name = rs.getString("object_name");
                String schema_name = rs.getString("schema_name");
                String index_name = rs.getString("index_name");
                boolean isUnique = rs.getBoolean("is_unique");
                boolean isClustered = rs.getBoolean("is_clustered");
                String column_name = rs.getString("column_name");
                int column_id = rs.getInt("column_id");
  
                CompareTable ct = tableMap.get(schema_name + "." + object_name);
  
                if (ct == null) {
                  continue;
                }
  
                // Index names are only unique per table, so key by table as well
                CompareIndex cix = indices.computeIfAbsent(schema_name + "." + object_name + "." + index_name, ix -> new CompareIndex(index_name, isUnique, isClustered));
                // Each index column is a new CompareColumn holding only name and id, separate from
                // the table's own column objects.
                cix.getIndexColumns().add(new CompareColumn(column_name, column_id));
                // computeIfAbsent returns the same CompareIndex for every key-column row of an
                // index, so this check adds it to the table once, on its first row.
                if (!ct.indexes.contains(cix))
                  ct.indexes.add(cix);
              }
            }
          }
        }
      }
    }
    return dbs;
  }

  /**
   * Opens a connection with no database selected; the caller must close it.
   */
  public Connection createConnection() throws Exception {
    return createConnection(null);
  }

  /**
   * Opens a new connection on every call. A null or empty database leaves the driver's default
   * catalog in place.
   */
  public Connection createConnection(String database) throws Exception {
    Connection c = DriverManager.getConnection(generateUrl());
    if (database != null && !database.isEmpty()) {
      try {
        c.setCatalog(database);
      } catch (Exception e) {
        c.close();
        throw e;
      }
    }
    return c;
  }

  /**
   * Hands the connection to SqlBatchWriter; any failure to connect is rethrown as an unchecked
   * RuntimeException with a fixed message and the failure as its cause.
   */
  public Writer createExecution(String database) {
    try {
      return new SqlBatchWriter(createConnection(database));
    } catch (Exception e) {
      throw new RuntimeException("Exception while creating connection", e);
    }
  }

  public String getNamePort() {
    return namePort;
  }

  public void setNamePort(String namePort) {
    this.namePort = namePort;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPass() {
    return pass;
  }

  public void setPass(String pass) {
    this.pass = pass;
  }

  public ServerLogin getLoginType() {
    return loginType;
  }

  public void setLoginType(ServerLogin loginType) {
    this.loginType = loginType;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    // Falls back from label to the URL for URL logins, and otherwise to namePort.
    if (label != null) {
      return label;
    }
    if (loginType == ServerLogin.URL) {
      return url;
    }
    return namePort;
  }

  @Override
  public int hashCode() {
    // Hashes id only, consistent with equals.
    return Integer.hashCode(id);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Server other = (Server) obj;
    if (id == other.id)
      return true;
    return false;
  }

}

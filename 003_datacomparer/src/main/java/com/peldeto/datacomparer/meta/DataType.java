/*
 * Collapses a JDBC type code, standard or of the SQL Server driver, into the coarse categories
 * used for comparison. Character types, OTHER, NULL and any code not listed all end up as STRING,
 * so a driver type this switch does not know is compared as text.
 */
package com.peldeto.datacomparer.meta;

import java.sql.Types;

public enum DataType {
  LONG, BOOL, INT, FLOATING, DATE_TIME, STRING, BIN;
  
  public static DataType getTypeFromJDBCType(int jdbcType) {
    switch(jdbcType) {
      case Types.BIGINT: return LONG;
      case Types.INTEGER: return INT;
      case Types.SMALLINT: return INT;
      case Types.TINYINT: return INT;
      case Types.BIT: return BOOL;
      case Types.BOOLEAN: return BOOL;
      case Types.FLOAT: return FLOATING;
      case Types.DOUBLE: return FLOATING;
      case Types.NUMERIC: return FLOATING;
      case Types.REAL: return FLOATING;
      case Types.DECIMAL: return FLOATING;
      case microsoft.sql.Types.SMALLMONEY: return FLOATING;
      case microsoft.sql.Types.MONEY: return FLOATING;
      case Types.DATE: return DATE_TIME;
      case Types.TIME: return DATE_TIME;
      case Types.TIMESTAMP: return DATE_TIME;
      case microsoft.sql.Types.DATETIMEOFFSET: return DATE_TIME;
      case microsoft.sql.Types.GEOMETRY: return BIN;
      case microsoft.sql.Types.GUID: return BIN;
      case Types.LONGVARBINARY: return BIN;
      case Types.VARBINARY: return BIN;
      case microsoft.sql.Types.GEOGRAPHY: return BIN;
      case Types.BINARY: return BIN;
      case Types.BLOB: return BIN;
      case Types.TIME_WITH_TIMEZONE: return DATE_TIME;
      case Types.TIMESTAMP_WITH_TIMEZONE: return DATE_TIME;
      case Types.CHAR:
      case Types.NCHAR:
      case Types.VARCHAR:
      case Types.NVARCHAR:
      case Types.CLOB:
      case Types.NCLOB:
      case Types.LONGNVARCHAR:
      case Types.LONGVARCHAR:
      case Types.OTHER:
      case Types.NULL: return STRING;
    }
    return STRING;
  }
}

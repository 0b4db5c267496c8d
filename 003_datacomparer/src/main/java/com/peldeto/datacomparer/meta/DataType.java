/*
 * Collapses a JDBC type code into the coarse categories used for comparison. Several numeric codes
 * that have no java.sql.Types constant here are mapped directly as listed. Character types, OTHER,
 * NULL and any code not listed all end up as STRING, so a driver type this switch does not know is
 * compared as text.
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
      case -146: return FLOATING;
      case -148: return FLOATING;
      case Types.DATE: return DATE_TIME;
      case Types.TIME: return DATE_TIME;
      case Types.TIMESTAMP: return DATE_TIME;
      case -155: return DATE_TIME;
      case -157: return BIN;
      case -145: return BIN;
      case -4: return BIN;
      case -3: return BIN;
      case -158: return BIN;
      case -2: return BIN;
      case 2004: return BIN;
      case 2013: return DATE_TIME;
      case 2014: return DATE_TIME;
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

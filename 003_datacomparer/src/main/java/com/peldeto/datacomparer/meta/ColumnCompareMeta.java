/*
 * Names one column of a source for comparison: by name, by 0-based ordinal in the result, or both,
 * with the JDBC type read from the result metadata.
 */
package com.peldeto.datacomparer.meta;

public class ColumnCompareMeta {

  private final String name;
  private final Integer ordinal;
  private int jdbcType;

  public ColumnCompareMeta(String name) {
    this(name, null);
  }

  public ColumnCompareMeta(String name, Integer ordinal) {
    this.name = name;
    this.ordinal = ordinal;
  }

  public String getName() {
    return name;
  }

  public Integer getOrdinal() {
    return ordinal;
  }

  public int getJdbcType() {
    return jdbcType;
  }

  public void setJdbcType(int jdbcType) {
    this.jdbcType = jdbcType;
  }
}

/*
 * Kind of a listed database object, with the caption of its group in the Databases tree.
 */
package com.peldeto.datacomparer.model;

public enum TableType {
  TABLE("Tables"),
  VIEW("Views");

  private final String label;

  private TableType(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}

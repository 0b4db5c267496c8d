/*
 * Choices for how a column's values are matched when compared.
 */
package com.peldeto.datacomparer.meta;

public enum ColumnCompareStyle {
  EXACT,
  PERCENTAGE,
  DELTA,
}

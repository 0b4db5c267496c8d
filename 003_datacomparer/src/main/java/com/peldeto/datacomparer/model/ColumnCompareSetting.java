/*
 * Pairs a ColumnCompareStyle with two untyped values, stored as given with no checks. When read
 * through GsonFactory.forReading, a JSON number in either value becomes a Long if integral and a
 * Double otherwise, so users must accept both. toString shows the style and the first value only.
 */
package com.peldeto.datacomparer.model;

import com.peldeto.datacomparer.meta.ColumnCompareStyle;

public class ColumnCompareSetting {

  private ColumnCompareStyle style;
  private Object columnCompareValue;
  private Object columnCompareValue2;

  public ColumnCompareStyle getStyle() {
    return style;
  }

  public void setStyle(ColumnCompareStyle style) {
    this.style = style;
  }

  public Object getColumnCompareValue() {
    return columnCompareValue;
  }

  public void setColumnCompareValue(Object columnCompareValue) {
    this.columnCompareValue = columnCompareValue;
  }

  public Object getColumnCompareValue2() {
    return columnCompareValue2;
  }

  public void setColumnCompareValue2(Object columnCompareValue2) {
    this.columnCompareValue2 = columnCompareValue2;
  }

  @Override
  public String toString() {
    return "ColumnCompareSetting [style=" + style + ", columnCompareValue=" + columnCompareValue + "]";
  }

}

/*
 * Lifecycle states of a compare run, each with an icon file name; NOT_RUN has none, so getIcon
 * returns null.
 */
package com.peldeto.datacomparer.model;

public enum CompareRunStatus {
  NOT_RUN(null),
  RUNNING("running.png"),
  FINISHED("finished.png"),
  ERROR_CANCEL("error_cancel.png"),
  ;
  
  private final String icon;
  
  private CompareRunStatus(String icon) {
    this.icon = icon;
  }
  
  public String getIcon() {
    return icon;
  }
}

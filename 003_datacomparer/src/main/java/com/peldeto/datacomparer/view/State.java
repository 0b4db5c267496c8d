/*
 * Holds one comparison session's settings: the server list, an id, an ok flag, the active
 * comparison kind and whether servers may be edited. One query compare, one table compare and one
 * database compare live as long as the State, and the compare type selects which of them applies.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.view.databases.DatabaseCompare;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class State {

  public enum CompareType {
    QUERY,
    TABLE,
    TABLES,
    DATABASES;
  }

  private List<Server> servers = new ArrayList<>();
  private int id = 0;
  private boolean ok = false;

  private CompareType stateType = CompareType.QUERY;

  /**
   * Final and created with the State, so getQueryCompare always returns the same instance for this
   * State.
   */
  private final QueryCompare compare = new QueryCompare();
  private final TableCompare tableCompare = new TableCompare();
  private final DatabaseCompare databaseCompare = new DatabaseCompare();

  private boolean allowServerEdit = true;

  /**
   * The default uses toString, so a null server throws NullPointerException. Transient keeps the
   * function out of Java serialization.
   */
  private transient Function<Server, String> serverRenderer = (s) -> s.toString();

  public boolean isOk() {
    return ok;
  }
  public void setOk(boolean ok) {
    this.ok = ok;
  }
  public List<Server> getServers() {
    return servers;
  }
  public void setServers(List<Server> servers) {
    this.servers = servers;
  }
  public TableCompare getTableCompare() {
    return tableCompare;
  }
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public QueryCompare getQueryCompare() {
    return compare;
  }

  public DatabaseCompare getDatabaseCompare() {
    return databaseCompare;
  }

  public CompareType getCompareType() {
    return stateType;
  }

  public void setCompareType(CompareType stateType) {
    this.stateType = stateType;
  }

  public boolean isAllowServerEdit() {
    return allowServerEdit;
  }
  public void setAllowServerEdit(boolean allowServerEdit) {
    this.allowServerEdit = allowServerEdit;
  }
  public Function<Server, String> getServerRenderer() {
    return serverRenderer;
  }
  public void setServerRenderer(Function<Server, String> serverRenderer) {
    this.serverRenderer = serverRenderer;
  }

  @Override
  public String toString() {
    // Covers servers, id, ok, type and the query and table compares, but not the database compare,
    // the edit flag or the renderer.
    return "State [servers=" + servers + ", id=" + id + ", ok=" + ok
        + ", stateType=" + stateType + ", compare=" + compare + ", tableCompare=" + tableCompare
        + "]";
  }
}

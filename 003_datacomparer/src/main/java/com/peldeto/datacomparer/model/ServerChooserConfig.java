/*
 * Everything differ.json holds: the chooser State, with its servers and choices, and a top-level
 * server list. GsonFactory reads and writes it whole; a new one starts with an empty State.
 */
package com.peldeto.datacomparer.model;

import com.peldeto.datacomparer.view.State;

import java.util.ArrayList;
import java.util.List;

public class ServerChooserConfig {

  private State state = new State();
  private List<Server> servers = new ArrayList<>();

  public State getState() {
    return state;
  }

  public List<Server> getServers() {
    return servers;
  }
}

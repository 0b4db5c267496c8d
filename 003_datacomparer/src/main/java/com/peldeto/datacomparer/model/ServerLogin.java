/*
 * Selects how Server.generateUrl builds the URL: integrated login, credentials or verbatim.
 */
package com.peldeto.datacomparer.model;

public enum ServerLogin {
  WIN, USER, URL;
}

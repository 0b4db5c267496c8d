/*
 * Value pairing a server with a database name. Equality and hashCode use both fields, so the same
 * database name on two servers stays distinct in sets and maps, while toString shows only the
 * database name.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.model.Server;

import java.util.Objects;

public class CompareServerDatabase {
	Server server;
	String database;

	public CompareServerDatabase() {
	}

	public String getDatabase() {
		return database;
	}

	public Server getServer() {
		return server;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public CompareServerDatabase(Server server, String database) {
		this.server = server;
		this.database = database;
	}

	@Override
	public String toString() {
		// Returns only the name, so two entries for different servers display identically.
		return this.database;
	}

	@Override
	public int hashCode() {
		// Built from the same two fields that equals compares, which keeps equal instances in the
		// same hash bucket.
		return Objects.hash(this.database, this.server);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CompareServerDatabase other = (CompareServerDatabase) obj;
		if (Objects.equals(this.database, other.database) && Objects.equals(this.server, other.server)) {
			return true;
		}
		return false;
	}
}

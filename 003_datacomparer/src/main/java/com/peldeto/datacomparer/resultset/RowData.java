/*
 * Holds one row's values in data-index order, with its key and the index of the source it came
 * from.
 */
package com.peldeto.datacomparer.resultset;

public class RowData {
	private final Object[] data;
	private final int id;
	private final PK pk;

	public RowData(int id, Object[] data, PK pk) {
		super();
		this.id = id;
		this.data = data;
		this.pk = pk;
	}

	public Object[] getData() {
		return data;
	}

	public PK getPk() {
		return pk;
	}

	public int getId() {
		return id;
	}
}

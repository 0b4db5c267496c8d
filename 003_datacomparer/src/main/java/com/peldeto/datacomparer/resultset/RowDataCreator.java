/*
 * Maps the columns of one source result set to a compact data array and turns its current row into
 * RowData. The main constructor reads the metadata once. It places the configured key columns
 * first and the compare columns after them, resolves each by ordinal or by case-insensitive name,
 * and fails if any slot stays unmapped. get() reads the row the cursor is on using these maps and
 * the per-column types. It never moves the cursor, so the caller must call next() first.
 */
package com.peldeto.datacomparer.resultset;

import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.meta.DataType;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class RowDataCreator implements Supplier<RowData> {

	private final ResultSet rs;
	private int id;

	private ResultSetMetaData metadata;
	private int columnsInSelect;

	// The datatypes mapped to resultset datatypes
	Map<Integer, DataType> columnTypes = new LinkedHashMap<>();

	// Maps index in pk of data to column index in resultset
	Map<Integer, Integer> pkMappingIds = new LinkedHashMap<>();
	// Maps index in column of data to column index in resultset
	Map<Integer, Integer> columnMappingIds = new LinkedHashMap<>();

	Set<Integer> pksIds = new LinkedHashSet<>();
	Set<Integer> columnIds = new LinkedHashSet<>();

	private Map<Integer, String> colNameFromQuery = new HashMap<>();
	private Map<Integer, String> pkNameFromQuery = new HashMap<>();

	List<ColumnMapping> columnMappings = new ArrayList<>();

	public RowDataCreator(int id, ResultSet rs, List<ColumnCompareMeta> pks, List<ColumnCompareMeta> columns) {
		super();
		this.id = id;

		this.rs = rs;

		// With no key columns, the compare columns act as keys.
		if (pks.size() == 0)
			pks = columns;

		// Init, throws errors at once if metadata read fails.
		try {
			metadata = rs.getMetaData();
			columnsInSelect = metadata.getColumnCount();

			// Map name to index
			Map<String, Integer> columnsByName = new HashMap<>();
			Map<String, Integer> pksByName = new HashMap<>();

			int dataIndex = 0;
			int pkIndex = 0;

			// Keys take data indices 0..k-1 and compare columns follow, e.g. keys [ID] and columns
			// [A, B] give ID=0, A=1, B=2. A value of -1 marks a slot still waiting for a name
			// match.
			for (ColumnCompareMeta pk : pks) {
				pkMappingIds.put(pkIndex, -1);
				columnMappingIds.put(dataIndex, -1);

				// Map by ordinal
				if (pk.getOrdinal() != null) {
					pksIds.add(pk.getOrdinal());
					columnIds.add(pk.getOrdinal());

					pkMappingIds.put(pkIndex, pk.getOrdinal());
					columnMappingIds.put(dataIndex, pk.getOrdinal());
				} else if (pk.getName() != null) {
					// Map by name
					columnsByName.put(pk.getName().toUpperCase(), dataIndex);
					pksByName.put(pk.getName().toUpperCase(), pkIndex);
				}

				dataIndex++;
				pkIndex++;
			}

			// Compare columns that act as keys are mapped once, as keys.
			for (ColumnCompareMeta col : pks == columns ? List.<ColumnCompareMeta>of() : columns) {
				columnMappingIds.put(dataIndex, -1);
				if (col.getOrdinal() != null) {
					// Generate by ordinal
					columnIds.add(col.getOrdinal());
					columnMappingIds.put(dataIndex, col.getOrdinal());
				} else if (col.getName() != null) {
					// Generate by name
					columnsByName.put(col.getName().toUpperCase(), dataIndex);
				}

				dataIndex++;
			}

			// First: generate column info from metadata.
			for (int i = 0; i < metadata.getColumnCount(); i++) {
				// JDBC columns are 1-based while the maps use 0-based indices, hence i + 1 here
				// and in get().
				String name = metadata.getColumnName(i + 1).toUpperCase();
				int dataType = metadata.getColumnType(i + 1);

				// A column is kept when its ordinal or name was given, or when no compare columns
				// were given at all.
				if (!(columnIds.contains(i) || columns.size() <= 0 || columnsByName.containsKey(name))) {
					// Ignore columns that are not in the pk and are not
					// referenced in the query set.
					continue;
				}
				columnIds.add(i);

				// Map the column by its name, or by its position when no
				// names were given.
				Integer hasColumnByName = columnsByName.get(name);
				// A named column goes to its configured data index. When no names were given, a
				// column not already mapped by its ordinal takes the next free data index.
				if (hasColumnByName != null || (columnsByName.size() == 0 && !columnMappingIds.containsValue(i))) {
					columnMappingIds.put(
							columnsByName.size() != 0 && hasColumnByName != null ? hasColumnByName : dataIndex++,
							i);
				}

				if (pksByName.containsKey(name)) {
					pksIds.add(i);
					pkMappingIds.put(pksByName.get(name), i);
				}
				DataType type = DataType.getTypeFromJDBCType(dataType);
				columnTypes.put(i, type);
			}

		} catch (SQLException e) {
			// SQLException is wrapped so the constructor throws only unchecked exceptions.
			throw new RuntimeException("Error while fetching metadata for resultset: " + rs, e);
		}

		// Validate all columns have been mapped, and get their name.
		for (Integer val : columnMappingIds.keySet()) {
			// A -1 left here means an ordinal or name matched no result column; the message names
			// the data index.
			if (columnMappingIds.get(val).equals(-1))
				throw new RuntimeException("Some columns weren't mapped properly, for example: " + val);
		}

		// Reads entries 0..size-1 by key, which relies on the data indices having no gaps.
		for (int i = 0; i < columnMappingIds.size(); i++) {
			Integer rsIndex = columnMappingIds.get(i);
			try {
				String name = metadata.getColumnName(rsIndex + 1);
				columnMappings.add(new ColumnMapping(i, rsIndex, name));
			} catch (SQLException e) {
				throw new RuntimeException("Error fetching colname", e);
			}
		}
	}

	public List<ColumnMapping> getColumnMappings() {
		return columnMappings;
	}
	
	public Map<Integer, Integer> getColumnMappingIds() {
		return columnMappingIds;
	}

	public Map<Integer, Integer> getPkMappingIds() {
		return pkMappingIds;
	}

	public Map<Integer, DataType> getColumnTypes() {
		return columnTypes;
	}

	public int getColumnsInSelect() {
		return columnsInSelect;
	}

	/**
	 * Builds a creator from prepared maps. metadata stays unset, columnsInSelect stays 0 and
	 * columnMappings stays empty, so only get() and the map getters carry data.
	 */
	public RowDataCreator(int id, ResultSet rs, Map<Integer, Integer> pkS, Map<Integer, Integer> columnMapping,
			Map<Integer, DataType> columnTypes) {
		this.rs = rs;
		this.id = id;
		this.columnMappingIds = columnMapping;
		this.columnTypes = columnTypes;
		this.pkMappingIds = pkS;
	}

	@Override
	public RowData get() {
		// One slot per mapped column; a kept column that nothing maps gets none.
		Object[] data = new Object[columnMappingIds.size()];
		Object[] pkdata = new Object[pkMappingIds.size()];

		// For all colums in the data object, use the data
		for (Map.Entry<Integer, Integer> dataColumn : columnMappingIds.entrySet()) {
			int arrayColumn = dataColumn.getKey();
			int rsColumn = dataColumn.getValue();

			try {
				// The type is looked up by result index. getInt, getLong, getDouble and getBoolean
				// return 0 or false for SQL NULL, so wasNull restores the null.
				switch (columnTypes.get(rsColumn)) {
				case INT:

					int i = rs.getInt(rsColumn + 1);
					data[arrayColumn] = rs.wasNull() ? null : i;

					break;
				case LONG:
					long lg = rs.getLong(rsColumn + 1);
					data[arrayColumn] = rs.wasNull() ? null : lg;

					break;
				case FLOATING:
					double fl = rs.getDouble(rsColumn + 1);
					data[arrayColumn] = rs.wasNull() ? null : fl;

					break;
				case BOOL:
					boolean bl = rs.getBoolean(rsColumn + 1);
					data[arrayColumn] = rs.wasNull() ? null : bl;

					break;
				case STRING:
					data[arrayColumn] = rs.getString(rsColumn + 1);

					break;
				case DATE_TIME:
					data[arrayColumn] = rs.getTimestamp(rsColumn + 1);

					break;
				case BIN:
					data[arrayColumn] = rs.getBytes(rsColumn + 1);

					break;
				}

				// Keys hold data indices 0..k-1, so a key's data index is also its slot in pkdata.
				if (pkMappingIds.containsKey(arrayColumn))
					pkdata[arrayColumn] = data[arrayColumn];
			} catch (Exception ex) {
				throw new RuntimeException(
						"Error while fetching rscol: " + rsColumn + ", array col: " + arrayColumn, ex);

			}
		}

		PK pk = null;
		// One key gives a SinglePK of its value; any other count, zero included, gives a ComplexPK
		// of the whole array.
		if (pkMappingIds.size() == 1) {
			pk = new SinglePK(pkdata[0]);
		} else {
			pk = new ComplexPK(pkdata);
		}

		return new RowData(id, data, pk);
	}
}

/*
 * Builds one SQL statement that lines up the rows of several source queries and keeps only the
 * rows the compare settings ask for, and checks that such a statement can run. For each source,
 * the metadata callback creates a RowDataCreator, and its column maps drive the SQL text. Each
 * source becomes a subquery qN with a marker column and its columns renamed to data indices. The
 * subqueries are FULL JOINed on their key columns, and a WHERE chain made of a missing-row test
 * and a grouped equality test picks the rows. isQueryComposable builds the test form and runs it
 * on the first source's connection.
 */
package com.peldeto.datacomparer.resultset;

import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.meta.ColumnCompareStyle;
import com.peldeto.datacomparer.model.ColumnCompareSetting;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.Tuple;
import com.peldeto.datacomparer.resultset.compare.ResultSetComparer;
import com.peldeto.datacomparer.view.SingleQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class QueryUtil {
	public static String getComposedQuery(List<SingleQuery> states, CompareSetting setting, boolean forTest) {
		return getComposedQueryData(states, setting, forTest).getValue1();
	}

	/**
	 * Returns the SQL text and the creators in source order. With forTest the statement selects
	 * only a constant and can never return rows, so running it only makes the database parse and
	 * bind it.
	 */
	public static Tuple<String, RowDataCreator[]> getComposedQueryData(List<SingleQuery> states, CompareSetting setting,
			boolean forTest) {
		StringBuilder sb = new StringBuilder();

		// A random marker column name, prefixed with a letter and stripped of hyphens so it is a
		// valid identifier. The marker is '' on every real row, so after the join a NULL marker
		// means that source had no matching row.
		String newID = "test" + UUID.randomUUID().toString().replace("-", "_");

		final int queries = states.size();
		List<RowDataCreator> creators = new ArrayList<>();

		StringBuilder header = new StringBuilder();
		if (forTest)
			header.append("SELECT 1 AS test");
		else
			header.append("SELECT ");

		boolean hasAdvancedCompare = false;
		Map<Integer, ColumnCompareSetting> advancedSettings = new HashMap<>();

		// Non-EXACT settings are stored under their list position, which is then used as the data
		// index of the column they apply to. Those columns get tolerance checks instead of GROUP
		// BY equality.
		for (int advX = 0; advX < setting.getColumnCompareSettings().size(); advX++) {
			ColumnCompareSetting cs = setting.getColumnCompareSettings().get(advX);

			if (cs.getStyle() != ColumnCompareStyle.EXACT) {
				hasAdvancedCompare = true;
				advancedSettings.put(advX, cs);
			}
		}

		for (int i = 0; i < queries; i++) {
			SingleQuery query = states.get(i);

			final int queryIndex = i;

			// Get metadata of query
			QueryDataHandler.loadRawQueryMeta(query.getServer(), query.getQuery(), e -> {

				// A missing key or compare list becomes an empty list, and an empty key list makes
				// the creator use the compare columns as keys.
				List<ColumnCompareMeta> pks = setting.getColumnsCompareKeys().get(queryIndex);
				List<ColumnCompareMeta> columns = setting.getColumnsCompare().get(queryIndex);

				RowDataCreator newCreator = new RowDataCreator(queryIndex, e, pks == null ? new ArrayList<>() : pks,
						columns != null ? columns : new ArrayList<>());

				creators.add(newCreator);
			}, e -> {
				e.printStackTrace();
				throw new RuntimeException(e);
			});

			if (i == 0) {
				sb.append("\n FROM (");
			} else {
				sb.append("\n FULL JOIN (");
			}

			// The creator is read by position; the success callback adds one for every source, and a
			// failure to load the metadata is thrown above.
			RowDataCreator rd = creators.get(i);

			// Add the ID always
			sb.append("\n SELECT '' AS ").append(newID);

			int selectColumnCounter = 0;

			if (!forTest && i == 0)
				for (int q = 0; q < queries; q++) {
					if (q > 0)
						header.append(", ");

					// Add presence of a row to the header on the first item
					header.append("q").append(q).append(".").append(newID).append(" AS [q").append(q).append("]");
				}

			// Data indices are taken in ascending order and each is selected as [resultIndex] AS
			// [dataIndex]. For example, a key at result column 4 becomes '[4] AS [0]', so every
			// source exposes the same names whatever its own layout.
			for (int j : rd.getColumnMappingIds().entrySet().stream().sorted(Comparator.comparing(f -> f.getKey()))
					.map(f -> f.getKey()).collect(Collectors.toList())) {
				if (!forTest) {
					header.append(", ");
					header.append("q").append(i).append(".[").append(selectColumnCounter).append("]");
				}
				selectColumnCounter++;

				sb.append(", ").append("[").append(rd.getColumnMappingIds().get(j)).append("] AS [").append(j)
						.append("]");
			}

			sb.append("\nFROM (");

			sb.append(query.getQuery());

			sb.append(" )");

			// Renames the source query's columns by position to [0]..[n-1], so the select list
			// above can address them by result index instead of by their real names.
			sb.append("x (");

			for (int j = 0; j < rd.getColumnsInSelect(); j++) {
				if (j > 0)
					sb.append(", ");
				sb.append("[").append(j).append("]");
			}
			sb.append("\n )");

			sb.append("\n ) AS q").append(i);

			// Join all PKs together
			if (i > 0)
				for (int pk = 0; pk < rd.pkMappingIds.size(); pk++) {
					sb.append("\n");
					if (pk == 0)
						sb.append(" ON ");
					else
						sb.append(" AND ");
					sb.append(" q").append(i).append(".[").append(pk).append("]").append(" = ");

					// Because of the FULL JOIN an earlier source may have no row, so the key is
					// compared with the first non-null key among earlier sources, newest first.
					// For i = 3 and key 0 this writes 'q3.[0] = COALESCE(q2.[0],q1.[0],q0.[0])'.
					if (i > 1) {
						sb.append("COALESCE(");
						for (int x = i - 1; x >= 0; x--) {
							if (x != i - 1) {
								sb.append(",");
							}
							sb.append("q").append(x).append(".[").append(pk).append("]");
						}
						sb.append(")");
					} else {
						sb.append("q").append(i - 1).append(".[").append(pk).append("]");
					}

				}

		}

		// Starting with the false term 1 = 0 lets every later condition be appended as 'OR ...'.
		// The test form ANDs the whole chain with 1 = 0 so no row can match, and closes the
		// parenthesis at the end.
		if (forTest)
			sb.append("\n WHERE 1 = 0 AND (1 = 0 ");
		else
			sb.append("\n WHERE 1 = 0");

		// Where: is missing from one of the sources
		StringBuilder missing = new StringBuilder();

		// Where: all same / different headers must have the same amount of rows
		StringBuilder changesSame = new StringBuilder();

		missing.append("(");

		// Where: is contained on the right side, but not on the left, or vice versa
		for (int i = 0; i < queries; i++) {

			if (i > 0) {
				missing.append("\n OR ");
			}

			missing.append("q").append(i).append(".").append(newID).append(" IS NULL");
		}

		missing.append(" )");

		// For one joined row, the EXISTS subquery unions that row's values from every source (the
		// outer qN aliases) and groups them. A group as large as the source count means all
		// sources agree.
		changesSame.append("\n EXISTS ( \n SELECT 1 \n FROM ( ");

		// A constant grouping column keeps GROUP BY from being empty even when every column is a
		// key or has a tolerance setting.
		String dummyUUID = "dummy" + UUID.randomUUID().toString().replace("-", "_");

		// Union the rows of all sources so equal rows fall into the same group
		for (int i = 0; i < queries; i++) {
			if (i > 0) {
				changesSame.append("\n union all \n");
			}
			changesSame.append("SELECT '' AS ").append(dummyUUID);

			// Iterate through columns
			if (hasAdvancedCompare) {
				for (int columnSelect = 0; columnSelect < creators.get(0).columnMappingIds.size(); columnSelect++) {
					changesSame.append(", ");
					changesSame.append("q").append(i).append(".[").append(columnSelect).append("]");
				}
			} else {
				changesSame.append(", q").append(i).append(".*");
			}
		}

		changesSame.append(") x\n  GROUP BY ").append(dummyUUID);
		// Groups by every data column that is neither a key nor has a tolerance setting. Only the
		// first source's maps are used, so all sources must share the same data index layout.
		for (Map.Entry<Integer, Integer> entry : creators.get(0).columnMappingIds.entrySet()) {
			if (!creators.get(0).pkMappingIds.containsValue(entry.getValue()))
				if (!(advancedSettings.containsKey(entry.getKey()))) {
					changesSame.append(",");
					changesSame.append("[").append(entry.getKey()).append("]");
				}
		}
		// With three sources, rows that agree on every grouped column form one group of 3; any
		// difference splits them and HAVING fails.
		changesSame.append("\n HAVING COUNT(*) = ").append(queries);

		for (Map.Entry<Integer, Integer> entry : creators.get(0).columnMappingIds.entrySet()) {
			ColumnCompareSetting advSet = advancedSettings.get(entry.getKey());
			if (advSet != null) {
				// COUNT ignores NULLs, so 'COUNT(c) IN (0, n)' requires the column to be NULL in
				// all sources or in none before the MIN/MAX test runs.
				String columnToAppendEverywhere = "CAST([" + entry.getKey() + "] AS FLOAT)";

				// Add a query for checking the difference or things like that
				changesSame.append("\n AND COUNT(").append(columnToAppendEverywhere).append(") IN (0, ")
						.append(queries).append(")");
				changesSame.append(" AND ");

				switch (advSet.getStyle()) {
				case EXACT: {
					changesSame.append("MAX(").append(columnToAppendEverywhere).append(") = MIN(")
							.append(columnToAppendEverywhere).append(")");
					break;
				}

				// The percentage is measured against the minimum, and a zero minimum is replaced
				// by 0.00000001 to avoid dividing by zero. For example, MIN 100 and MAX 105 give
				// ABS(-5 / 100 * 100) = 5, which passes for a setting of 5 or more.
				case PERCENTAGE: {
					// ABS((MIN(c) - MAX(c)) / MIN(c) * 100) <= value
					changesSame.append("(ABS((MIN(").append(columnToAppendEverywhere).append(") - MAX(")
							.append(columnToAppendEverywhere).append(")) / ISNULL(NULLIF(MIN(")
							.append(columnToAppendEverywhere).append("), 0), 0.00000001) * 100) ").append("<= ");
					changesSame.append(java.math.BigDecimal
							.valueOf(ResultSetComparer.getValueFromObject(advSet.getColumnCompareValue()))
							.toPlainString());

					// If there is also a second value given, check for that as well.
					Object value2 = advSet.getColumnCompareValue2();
					if (value2 != null) {
						changesSame.append(" OR ABS(MIN(").append(columnToAppendEverywhere).append(") - MAX(")
								.append(columnToAppendEverywhere).append(")) <=")
								.append(java.math.BigDecimal
										.valueOf(ResultSetComparer.getValueFromObject(value2))
										.toPlainString());
					}

					changesSame.append(")");
					break;
				}
				case DELTA:
					changesSame.append("ABS(MAX(").append(columnToAppendEverywhere).append(") - MIN(")
							.append(columnToAppendEverywhere).append(")) <= ")
							.append(java.math.BigDecimal
									.valueOf(ResultSetComparer.getValueFromObject(advSet.getColumnCompareValue()))
									.toPlainString());
					break;
				}
			}
		}

		changesSame.append(" )\n");

		// With all three flags true the filter becomes 1 = 1. Otherwise each flag adds its rows:
		// missing rows, rows in every source that differ, and rows in every source that agree.
		if (setting.isIncludeChanges() && setting.isIncludeMissing() && setting.isIncludeSame()) {
			// Always include everything
			sb.append(" OR 1 = 1");
		} else {
			// missing
			if (setting.isIncludeMissing())
				sb.append("\n OR ").append(missing);

			// diff
			if (setting.isIncludeChanges())
				sb.append("\n OR NOT ").append(missing).append(" AND NOT ").append(changesSame);

			// same
			if (setting.isIncludeSame())
				sb.append("\n OR ").append(changesSame);
		}

		if (forTest)
			sb.append(")");

		header.append(sb);
		
		return new Tuple<String, RowDataCreator[]>(header.toString(), creators.toArray(new RowDataCreator[0]));
	}

	/**
	 * Validates if a query can be run for compared.
	 * 
	 * @param states  the States to combine
	 * @param setting the comparison settings to check queries for.
	 * @return true if the query can be combined, else false.
	 */
	public static boolean isQueryComposable(List<SingleQuery> states, CompareSetting setting) {
		// Cannot compare too many queries!
		if (states.size() > 10)
			return false;

		// Must compare at least two
		if (states.size() == 1)
			return false;

		// Sources must be on the same host.
		Server prev = null;
		for (SingleQuery sq : states) {
			// Queries must be on the same host & same database
			if (prev != null && !Objects.equals(sq.getServer(), prev)) {
				if (!prev.generateUrl().equals(sq.getServer().generateUrl())) {
					return false;
				}
			}

			prev = sq.getServer();
		}

		// An empty list also fails: states.get(0) throws inside the try, and the catch returns
		// false.
		String composedQuery = null;
		// Validate the query by running its test form, which returns no rows, in the database.
		try (Connection c = states.get(0).getServer().createConnection();
				Statement s = c.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
			composedQuery = QueryUtil.getComposedQuery(states, setting, true);
			System.out.println("Trying query: \n" + composedQuery);
			s.execute(composedQuery);

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * A Consumer that keeps the last value passed to accept or setValue; getValue returns the
	 * initial value, null unless given, until then.
	 */
	public static class ValueHolder<T> implements Consumer<T> {

		public T value;

		public ValueHolder() {
		}

		public ValueHolder(T value) {
			this.value = value;
		}

		@Override
		public void accept(T t) {
			value = t;
		}

		public void setValue(T value) {
			this.value = value;
		}

		public T getValue() {
			return value;
		}
	}
}

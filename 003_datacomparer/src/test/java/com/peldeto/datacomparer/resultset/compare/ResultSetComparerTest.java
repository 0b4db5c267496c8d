/*
 * Runs ResultSetComparer over two result sets from an in-memory database and checks the
 * ICompareResult list it emits: the order of keys, which columns count as differing under each
 * tolerance style, how a row missing from one side is flagged, how rows are keyed when no key
 * column is given, and how RowDataCreator maps columns by name and by ordinal. Results are
 * gathered through a callback, so the list keeps the order in which the comparer emits them.
 */
package com.peldeto.datacomparer.resultset.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.meta.ColumnCompareStyle;
import com.peldeto.datacomparer.model.ColumnCompareSetting;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.resultset.ComplexPK;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.PK;
import com.peldeto.datacomparer.resultset.RowDataCreator;
import com.peldeto.datacomparer.resultset.SinglePK;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ResultSetComparerTest {

    /**
     * One ColumnCompareMeta per name, in order; calling it with no names gives an empty list,
     * which the keyless test uses.
     */
    private static List<ColumnCompareMeta> metas(String... names) {
        return Arrays.stream(names).map(ColumnCompareMeta::new).collect(Collectors.toList());
    }

    /**
     * value2 is null in every setting built here except the last percentage one.
     */
    private static ColumnCompareSetting style(ColumnCompareStyle style, Object value, Object value2) {
        ColumnCompareSetting setting = new ColumnCompareSetting();
        setting.setStyle(style);
        setting.setColumnCompareValue(value);
        setting.setColumnCompareValue2(value2);
        return setting;
    }

    /**
     * Compares the rows of two queries on one stand-in database, keyed and compared as given.
     */
    private static List<ICompareResult> compare(Server server, String left, String right, List<ColumnCompareMeta> keys,
            List<ColumnCompareMeta> columns, ColumnCompareSetting... styles) throws Exception {
        // Both sides get the same keys and columns, and the three trues ask for every kind of row.
        // The styles line up with key plus compare columns by position, so in the tolerance test k
        // is EXACT, d DELTA, and p and q PERCENTAGE.
        CompareSetting setting = new CompareSetting(true, true, true, List.of(keys, keys), List.of(columns, columns), Arrays.asList(styles));
        List<ICompareResult> results = new ArrayList<>();
        try (Connection c = server.createConnection()) {
            // Both result sets share one connection and stay open only inside the try block, so
            // compare has to read them fully before it returns.
            List<ResultSet> sets = List.of(c.createStatement().executeQuery(left), c.createStatement().executeQuery(right));
            new ResultSetComparer().compare(sets, setting, results::add);
        }
        return results;
    }

    /**
     * Reduces a key to something assertEquals can match: the bare value for a single-column key,
     * or a list of values for a composite one.
     */
    private static Object key(PK pk) {
        return pk instanceof SinglePK ? ((SinglePK) pk).getValue() : Arrays.asList(((ComplexPK) pk).getValue());
    }

    @Test
    void keysComeOutInAscendingOrderWithNullFirst() throws Exception {
        Server server = Ui.server("keys", "CREATE TABLE t (n INT, s VARCHAR(5), ts TIMESTAMP, v INT)",
                "INSERT INTO t VALUES (10, 'b', '2024-01-03 00:00:00', 1), (NULL, NULL, NULL, 2), (2, 'a', '2024-01-01 00:00:00', 3), (1, 'b', '2023-12-31 00:00:00', 4)");
        String all = "SELECT * FROM t";
        String none = "SELECT * FROM t WHERE 1 = 0";
        // The right side is empty, so every row is missing there. Keys come out null first and
        // then in numeric order, so 10 follows 2 instead of sorting as text.
        assertEquals(Arrays.asList(null, 1, 2, 10),
                compare(server, all, none, metas("n"), metas("v")).stream().map(r -> key(r.getPk())).collect(Collectors.toList()));
        // Timestamp keys are matched through toString, which prints whole seconds with a trailing
        // ".0".
        assertEquals(Arrays.asList(null, "2023-12-31 00:00:00.0", "2024-01-01 00:00:00.0", "2024-01-03 00:00:00.0"),
                compare(server, none, all, metas("ts"), metas("v")).stream().map(r -> key(r.getPk())).map(k -> k == null ? null : k.toString()).collect(Collectors.toList()));
        // Composite keys sort by s and then by n: ("b", 1) comes before ("b", 10), and the
        // all-null key comes first.
        assertEquals(List.of(Arrays.asList(null, null), Arrays.asList("a", 2), Arrays.asList("b", 1), Arrays.asList("b", 10)),
                compare(server, all, all, metas("s", "n"), metas("v")).stream().map(r -> key(r.getPk())).collect(Collectors.toList()));
    }

    @Test
    void tolerancesDecideWhichColumnsDifferAndMissingRowsAreFlagged() throws Exception {
        Server server = Ui.server("tolerance", "CREATE TABLE l (k INT, d DOUBLE, p DOUBLE, q DOUBLE)", "CREATE TABLE r (k INT, d DOUBLE, p DOUBLE, q DOUBLE)",
                "INSERT INTO l VALUES (1, 1.0, 100, 100), (2, 1.0, 100, 100), (3, 0, 0, 0)",
                "INSERT INTO r VALUES (1, 1.3, 104, 110), (2, 1.6, 110, 130)");
        List<ICompareResult> results = compare(server, "SELECT * FROM l", "SELECT * FROM r", metas("k"), metas("d", "p", "q"),
                style(ColumnCompareStyle.EXACT, null, null), style(ColumnCompareStyle.DELTA, 0.5, null),
                style(ColumnCompareStyle.PERCENTAGE, 5.0, null), style(ColumnCompareStyle.PERCENTAGE, 5L, 20L));
        // Results follow key order 1, 2, 3.
        ICompareResult within = results.get(0);
        ICompareResult beyond = results.get(1);
        ICompareResult missing = results.get(2);
        // Key 1: d moves by 0.3 against a delta of 0.5, p by 4% against 5%, and q by 10%; none of
        // them is reported.
        assertTrue(!within.isHasDiffs() && !within.isHasMissing());
        // Key 2: d moves by 0.6, p by 10% and q by 30%. All three are reported, with indexes that
        // count the key column as 0.
        assertEquals(List.of(1, 2, 3), beyond.getDiff().get(0).getDiffDetails().getColumns());
        assertTrue(missing.isHasMissing() && !missing.isHasDiffs());
        // Key 3 exists only in l, so its result carries one data entry while getRows gives 2.
        assertEquals(List.of(1, 2), List.of(missing.getData().size(), missing.getRows()));
        // Bytes against a value of another type differ.
        assertTrue(compare(server, "SELECT 1 AS k, X'01' AS b", "SELECT 1 AS k, 'x' AS b", metas("k"), metas("b")).get(0).isHasDiffs());
    }

    @Test
    void withoutAKeyTheComparedColumnsMatchTheRowsAndAKeyAloneHoldsOnlyItself() throws Exception {
        Server server = Ui.server("keyless", "CREATE TABLE l (k INT, v INT, w INT)", "CREATE TABLE r (k INT, v INT, w INT)",
                "INSERT INTO l VALUES (1, 10, 0), (2, 20, 0)", "INSERT INTO r VALUES (1, 10, 5), (2, 21, 5)");
        // With no key, the compared columns k and v act as the key. (1, 10) exists on both sides,
        // while (2, 20) and (2, 21) each lack a partner. The w column differs on every row but is
        // not compared.
        List<ICompareResult> results = compare(server, "SELECT * FROM l", "SELECT * FROM r", metas(), metas("k", "v"));
        assertEquals(List.of(List.of(1, 10), List.of(2, 20), List.of(2, 21)), results.stream().map(r -> key(r.getPk())).collect(Collectors.toList()));
        assertEquals(List.of(false, true, true), results.stream().map(ICompareResult::isHasMissing).collect(Collectors.toList()));
        // Keyed on k with nothing to compare, a row's data holds just the key value.
        assertEquals(List.of(1), Arrays.asList(compare(server, "SELECT * FROM l", "SELECT * FROM r", metas("k"), metas()).get(0).getData().get(0).getData()));
    }

    @Test
    void columnsMapByOrdinalAndAColumnNameTheResultLacksFails() throws Exception {
        Server server = Ui.server("lacking", "CREATE TABLE t (k INT, a INT, b INT)");
        // The one result set is passed to both constructors; the first fails while it is being
        // constructed.
        try (Connection c = server.createConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT * FROM t")) {
            RuntimeException e = assertThrows(RuntimeException.class, () -> new RowDataCreator(0, rs, metas("k"), metas("nope")));
            assertEquals("Some columns weren't mapped properly, for example: 1", e.getMessage());
            // The key at the last ordinal keeps its slot ahead of the compare columns.
            RowDataCreator byOrdinal = new RowDataCreator(0, rs, List.of(new ColumnCompareMeta(null, 2)), List.of(new ColumnCompareMeta(null, 0), new ColumnCompareMeta(null, 1)));
            // Read as slot to result ordinal: slot 0 holds the key at ordinal 2, and slots 1 and 2
            // hold ordinals 0 and 1.
            assertEquals(Map.of(0, 2, 1, 0, 2, 1), byOrdinal.getColumnMappingIds());
        }
    }
}

/*
 * Reads rows either from several result sets or from one merged result set that holds all queries
 * side by side, and groups them by primary key in the shared rows map. performCompare then drains
 * that map in ascending key order, compares every pair of rows under each key column by column,
 * and builds a CompareResult with missing and diff flags. Only results matching the include
 * settings in CompareSetting reach the consumer. Both entry points first store each creator's
 * column mappings into the CompareSetting. Each compare empties the rows map, so one instance can
 * be reused one call after another, but calls must not overlap.
 */
package com.peldeto.datacomparer.resultset.compare;

import com.peldeto.datacomparer.meta.ColumnCompareStyle;
import com.peldeto.datacomparer.meta.DataType;
import com.peldeto.datacomparer.model.ColumnCompareSetting;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.Diff;
import com.peldeto.datacomparer.resultset.DiffDetails;
import com.peldeto.datacomparer.resultset.DiffRow;
import com.peldeto.datacomparer.resultset.IMergedResultComparer;
import com.peldeto.datacomparer.resultset.IResultSetComparer;
import com.peldeto.datacomparer.resultset.PK;
import com.peldeto.datacomparer.resultset.RowData;
import com.peldeto.datacomparer.resultset.RowDataCreator;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class ResultSetComparer implements IResultSetComparer, IMergedResultComparer {
    /**
     * Key-to-rows buffer filled by both compare methods and cleared by performCompare.
     */
    Map<PK, List<RowData>> rows = new LinkedHashMap<>();

    /**
     * Compares data from multiple resultsets.
     * @param rs
     * @param cs
     * @param results
     */
    public void compare(List<ResultSet> rs, CompareSetting cs, Consumer<ICompareResult> results) {
        RowDataCreator[] creators = new RowDataCreator[rs.size()];
        // next[i] tells whether result set i still has a current row.
        boolean[] next = new boolean[rs.size()];
        // Only tracked for a single result set, where the largest group of rows for any key
        // becomes the expected count.
        int maxNumberOfRowsPerPK = 0;
        try {
            for (int i = 0; i < rs.size(); i++) {
                ResultSet resultSet = rs.get(i);
                // Each set is advanced to its first row before its creator exists, so
                // creators[i].get() reads a current row.
                next[i] = resultSet.next();
                // Sets beyond the configured key or column lists get empty lists.
                creators[i] = new RowDataCreator(i,
                        resultSet,
                        cs.getColumnsCompareKeys().size() > i ? cs.getColumnsCompareKeys().get(i) : Collections.emptyList(),
                        cs.getColumnsCompare().size() > i ? cs.getColumnsCompare().get(i) : Collections.emptyList());
            }

            cs.setMappings(Arrays.asList(creators).stream().map(creator -> creator.getColumnMappings()).collect(Collectors.toList()));

            int innercount;
            // Round-robin: each pass takes one row from every set that still has rows, and the
            // loop ends after the first pass in which no set had one.
            do  {
                innercount = 0;
                for (int i = 0; i < rs.size(); i++) {
                    if(next[i]) {
                        innercount++;
                        RowData r = creators[i].get();
                        // Rows with an equal PK from any set share one list, sized for one row per
                        // set.
                        List<RowData> rowDataArray = rows.computeIfAbsent(r.getPk(), f -> new ArrayList<>(rs.size()));
                        if(rs.size() == 1) {
                            // With one set, duplicates of a key are what gets compared; a key seen
                            // 3 times makes the expected count 3, so keys with fewer rows are
                            // marked missing.
                            maxNumberOfRowsPerPK = Math.max(maxNumberOfRowsPerPK,rowDataArray.size() + 1);
                        }
                        rowDataArray.add(r);
                        // Advances only after get(), since get() reads the current row.
                        next[i] = rs.get(i).next();
                    }
                }
            } while(innercount > 0);
        }
        catch (Exception ex) {
            throw new RuntimeException("Error while reading resultset", ex);
        }

        if(rs.size() > 1) {
            // we have to sort to make sure we have comparable rows in data portion
            rows.values().forEach(r -> {
                if (r.size() > 1) {
                    // Orders each key's rows by id, so the i and j indexes in its DiffRow entries
                    // follow a consistent order.
                    r.sort(Comparator.comparing(RowData::getId));
                }
            });
        }

        // The set count is used as the expected rows per key, except that a single set uses the
        // largest group found above.
        performCompare(cs, results, rs.size(), maxNumberOfRowsPerPK);
    }

    /**
     * Each merged row holds one leading marker column per query, then one block of columns per
     * query. For 2 queries with 3 columns and 1 key per sample, query 0 maps to indexes 2,3,4 with
     * its key at 2, and query 1 maps to 5,6,7 with its key at 5.
     */
    public void compare(ResultSet rs, CompareSetting cs, RowDataCreator[] samples, Consumer<ICompareResult> results) {
        int numberOfQueries = cs.getColumnsCompare().size();

        RowDataCreator[] creators = new RowDataCreator[numberOfQueries];
        // Only the first sample's sizes and types set the layout, so all samples must have the
        // same number of key and compare columns.
        RowDataCreator sample = samples[0];
        try {
            boolean wasNext = rs.next();
            for (int i = 0; i < numberOfQueries; i++) {
                Map<Integer, Integer> columnMapping = new HashMap<>();
                Map<Integer, Integer> pkMapping = new HashMap<>();
                Map<Integer, DataType> columnTypes = new HashMap<>();
                // offset main columns in current query
                for (int pk = 0; pk < sample.getPkMappingIds().size(); pk++) {
                    int pkIndex = numberOfQueries + pk + (i * sample.getColumnMappingIds().size());
                    pkMapping.put(pk, pkIndex);
                }
                for (int col = 0; col < sample.getColumnMappingIds().size(); col++) {
                    int columnIndex = numberOfQueries + col + (i * sample.getColumnMappingIds().size());
                    columnMapping.put(col, columnIndex);
                    columnTypes.put(columnIndex, sample.getColumnTypes().get(sample.getColumnMappingIds().get(col)));
                }
                RowDataCreator creator = new RowDataCreator(i, rs, pkMapping, columnMapping, columnTypes);
                // The mappings of each query's own sample are copied onto the creator, so the
                // mappings stored in cs below come from the samples.
                creator.getColumnMappings().addAll(samples[i].getColumnMappings());

                creators[i] = creator;
            }

            cs.setMappings(Arrays.asList(creators).stream().map(creator -> creator.getColumnMappings()).collect(Collectors.toList()));

            while(wasNext) {
                for (int i = 0; i < numberOfQueries; i++) {
                    RowData r = creators[i].get();
                    // A null marker (column i+1, since JDBC indexes start at 1) means query i had
                    // no row here, so its RowData is dropped.
                    String value = rs.getString(i + 1);
                    if(value != null) {
                        rows.computeIfAbsent(r.getPk(), f -> new ArrayList<>()).add(r);
                    }
                }
                wasNext = rs.next();
            }
        }
        catch (Exception ex) {
            throw new RuntimeException("Error while reading resultset", ex);
        }

        // 0 is passed because the expected count is numberOfQueries unless that is 1. With a
        // single query, the count is 0, so no key is ever marked missing.
        performCompare(cs, results, numberOfQueries, 0);
    }


    private void performCompare(CompareSetting cs, Consumer<ICompareResult> results, int numberOfQueries, int maxNumberOfRowsPerPK) {
        System.out.println("Performing compare");
        // Only non-EXACT settings are kept. Each is keyed by its position in the list, which
        // compareArray2 uses as the column index in every row's data array.
        Map<Integer, ColumnCompareSetting> advancedSettings = new HashMap<>();
        for (int advX = 0; advX < cs.getColumnCompareSettings().size(); advX++) {
            ColumnCompareSetting csx =  cs.getColumnCompareSettings().get(advX);
            if(csx.getStyle() != ColumnCompareStyle.EXACT) {
                advancedSettings.put(advX, csx);
            }
        }

        // Sorted descending and consumed from the end, so keys are processed in ascending order,
        // and remove(i) always takes the last element without shifting the list.
        List<Map.Entry<PK, List<RowData>>> finalResult = rows.entrySet().stream().sorted(Comparator.comparing((Map.Entry<PK, List<RowData>> f) -> f.getKey()).reversed()).collect(Collectors.toList());
        rows.clear();
        System.out.println("Ready to add:" + finalResult.size() + " rows");
        int countAccepted = 0;
        try {
            for (int i = finalResult.size() - 1; i >= 0; i--) {
                // For every 100000 entries remaining, it requests a GC and logs progress; removing
                // processed entries lets their rows be collected.
                if(i % 100000 == 0 && i > 0) {
                    System.gc();
                    System.out.println("Left to process: " + i + ", accepted: " + countAccepted);
                }
                Map.Entry<PK, List<RowData>> e = finalResult.remove(i);
                ICompareResult compareResult = compareFromRows(cs, advancedSettings, e.getKey(), e.getValue(), numberOfQueries == 1 ? maxNumberOfRowsPerPK : numberOfQueries);

                // A result is delivered if any enabled category matches. "Same" needs no diffs and
                // no missing rows, while a key that is both missing and differing passes if either
                // changes or missing is enabled.
                if((cs.isIncludeSame() && !compareResult.isHasDiffs() && !compareResult.isHasMissing())
                        || (cs.isIncludeChanges() && compareResult.isHasDiffs())
                        || (cs.isIncludeMissing() && compareResult.isHasMissing())) {
                    results.accept(compareResult);
                    countAccepted++;
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            // Precise rethrow: only unchecked exceptions can reach here, so no throws clause is
            // needed.
            throw ex;
        }

        System.out.println("Finished!");
    }

    /**
     * Compares each unordered pair of rows once. For 3 rows, the pairs (0,1), (0,2) and (1,2) give
     * 3 DiffRow entries, each holding the two list positions. A single row yields no DiffRow.
     */
    private ICompareResult compareFromRows(CompareSetting cs, Map<Integer, ColumnCompareSetting> advancedSettings, PK pk, List<RowData> rd, int count) {
        List<DiffRow> diffs = new ArrayList<>();
        // With a count of 3 and 2 rows, hasMissing is true.
        boolean hasMissing = rd.size() < count;
        boolean hasDiffs = false;
        for (int i = 0; i < rd.size() - 1; i++) {
            RowData data1 = rd.get(i);
            for (int j = i + 1; j < rd.size(); j++) {
                RowData data2 = rd.get(j);
                DiffDetails d = null;

                // Plain equality is used when no column has a tolerance setting.
                if(advancedSettings.isEmpty()) {
                    d = compareArray(data1.getData(), data2.getData());
                }
                else {
                    d = compareArray2(advancedSettings, data1.getData(), data2.getData());
                }
                diffs.add(new DiffRow(d, i, j));
                hasDiffs = hasDiffs || d.getDiff() == Diff.DIFFING;
            }
        }

        return new CompareResult(pk, rd, diffs, count, hasMissing, hasDiffs);
    }

    /**
     * Walks obj1's length, so obj2 must be at least as long. Every differing index is added to the
     * column list and marks the whole result DIFFING.
     */
    private static DiffDetails compareArray(Object[] obj1, Object[] obj2) {
        DiffDetails dd = new DiffDetails();
        for (int i = 0; i < obj1.length; i++) {
            Object o = obj1[i];
            Object o2 = obj2[i];
            // Arrays.equals compares two byte arrays by content rather than by identity; an array
            // against null or a value of another type counts as a difference.
            if(o instanceof byte[] && o2 instanceof byte[]) {
                if (!Arrays.equals((byte[])o, (byte[])o2)) {
                    dd.setDiff(Diff.DIFFING);
                    dd.getColumns().add(i);
                }
            }
            else {
                if (!Objects.equals(o, o2)) {
                    dd.setDiff(Diff.DIFFING);
                    dd.getColumns().add(i);
                }
            }
        }

        return dd;
    }

    /**
     * Works like compareArray, but a column with a PERCENTAGE or DELTA setting, whose two values
     * are non-null and unequal, is rechecked numerically and may be judged equal within the
     * tolerance.
     */
    private DiffDetails compareArray2(Map<Integer, ColumnCompareSetting> advancedSettings, Object[] obj1, Object[] obj2) {
        DiffDetails dd = new DiffDetails();
        for (int i = 0; i < obj1.length; i++) {
            Object o = obj1[i];
            Object o2 = obj2[i];
            ColumnCompareSetting advancedCompare = advancedSettings.get(i);
            boolean hasDiffs = (o instanceof byte[] && o2 instanceof byte[]) ? !Arrays.equals((byte[])o, (byte[])o2) : !Objects.equals(o, o2);
            if(hasDiffs && advancedCompare != null && o != null &&  o2 != null) {
                // Tolerance columns must hold Number values, since the cast throws otherwise.
                double d1 = ((Number)o).doubleValue();
                double d2 = ((Number)o2).doubleValue();
                switch (advancedCompare.getStyle()) {
                    case PERCENTAGE:
                        double min = Math.min(d1, d2);
                        double max = Math.max(d1, d2);
                        if(min == 0) {
                            // A zero minimum is replaced by a tiny positive value so the division
                            // stays finite; almost any nonzero gap then exceeds the percentage
                            // limit.
                            min = 0.00000001d;
                        }
                        // This is the percentage of the smaller value. For 100 vs 110, it gives
                        // 10/100*100 = 10, so a limit of 5 is exceeded and a limit of 15 is not.
                        hasDiffs = Math.abs(
                                Math.abs(min - max) / min * 100)
                                > getValueFromObject(advancedCompare.getColumnCompareValue());
                        if(hasDiffs) {
                            // An optional second value is an absolute allowance that can still
                            // clear a percentage breach. For 100 vs 110 with a limit of 5, a
                            // second value of 20 makes 10 > 20 false, so there is no diff.
                            if(advancedCompare.getColumnCompareValue2() != null) {
                                double diffAllowed = getValueFromObject(advancedCompare.getColumnCompareValue2());
                                hasDiffs = max - min > diffAllowed;

                            }
                        }
                        break;
                    case DELTA:
                        // Uses the absolute difference: 1.0 vs 1.3 with a limit of 0.5 is not a
                        // diff.
                        hasDiffs = Math.abs(d1 - d2) > getValueFromObject(advancedCompare.getColumnCompareValue());
                        break;
                    // Other styles keep the plain equality result.
                    default:
                        break;
                }
            }
            if(hasDiffs)
            {
                dd.setDiff(Diff.DIFFING);
                dd.getColumns().add(i);
            }
        }

        return dd;
    }

    /**
     * A null limit counts as 0, and a Double is used directly. Anything else is parsed from its
     * toString, which throws NumberFormatException for non-numeric text.
     */
    public static double getValueFromObject(Object o) {
        if(o == null) {
            return 0;
        }
        if (o instanceof Double) {
            return (double)o;
        }
        return Double.parseDouble(o.toString());
    }
}

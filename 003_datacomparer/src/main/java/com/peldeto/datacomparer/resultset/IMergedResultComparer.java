/*
 * Contract for comparing one ResultSet under a CompareSetting with RowDataCreator helpers and
 * emitting ICompareResult values to a consumer.
 */
package com.peldeto.datacomparer.resultset;

import com.peldeto.datacomparer.resultset.compare.ICompareResult;

import java.sql.ResultSet;
import java.util.function.Consumer;

public interface IMergedResultComparer {
    void compare(ResultSet result, CompareSetting compareSetting, RowDataCreator[] columnCount,
            Consumer<ICompareResult> consumer);
}

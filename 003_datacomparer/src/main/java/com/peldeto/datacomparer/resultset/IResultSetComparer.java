/*
 * Contract for comparing a list of ResultSets under one CompareSetting and emitting each
 * ICompareResult to the supplied consumer.
 */
package com.peldeto.datacomparer.resultset;

import com.peldeto.datacomparer.resultset.compare.ICompareResult;

import java.sql.ResultSet;
import java.util.List;
import java.util.function.Consumer;

public interface IResultSetComparer {
    public void compare(List<ResultSet> result, CompareSetting compareSetting, Consumer<ICompareResult> consumer);
}

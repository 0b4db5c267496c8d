/*
 * Mutable holder for a query comparison: the list of single queries and, alongside it, a list of
 * column-mapping lists.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.resultset.ColumnMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Query states and column mappings of a query compare
 */
public class QueryCompare {

    private final List<SingleQuery> state = new ArrayList<SingleQuery>();
    private final List<List<ColumnMapping>> columnMappings = new ArrayList<List<ColumnMapping>>();

    public QueryCompare() {

    }

    /**
     * Both getters return the live lists, so callers fill the compare by adding to them directly.
     */
    public List<SingleQuery> getStates() {
        return state;
    }

    public List<List<ColumnMapping>> getColumnMappings() {
        return columnMappings;
    }

    @Override
    public String toString() {
        return "QueryCompare [state=" + state + "]";
    }
}

/*
 * Outcome of comparing two rows: SAME until setDiff is called, and the data indexes of the
 * columns that differ.
 */
package com.peldeto.datacomparer.resultset;

import java.util.ArrayList;
import java.util.List;

public class DiffDetails {
    private Diff diff = Diff.SAME;
    private final List<Integer> columns = new ArrayList<>();

    public Diff getDiff() {
        return diff;
    }

    public void setDiff(Diff diff) {
        this.diff = diff;
    }

    public List<Integer> getColumns() {
        return columns;
    }

    @Override
    public String toString() {
        return diff.toString();
    }
}

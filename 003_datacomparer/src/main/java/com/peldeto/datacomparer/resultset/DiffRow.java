/*
 * Immutable record that pairs a DiffDetails value with two int row indexes; its toString is
 * labelled DiffDetails and shows the diff and both rows.
 */
package com.peldeto.datacomparer.resultset;

public class DiffRow {
    private final DiffDetails diff;
    private final int row_1;
    private final int row_2;
    public DiffRow(DiffDetails diff, int row_1, int row_2) {
        super();
        this.diff = diff;
        this.row_1 = row_1;
        this.row_2 = row_2;
    }
    public DiffDetails getDiffDetails() {
        return diff;
    }
    public int getRow_1() {
        return row_1;
    }
    public int getRow_2() {
        return row_2;
    }

    @Override
    public String toString() {
        return "DiffDetails [diff=" + diff + ", row_1=" + row_1 + ", row_2=" + row_2 + "]";
    }

}

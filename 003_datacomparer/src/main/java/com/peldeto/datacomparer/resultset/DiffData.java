/*
 * Row outcome like Diff, but records which side, left or right, lacks the row.
 */
package com.peldeto.datacomparer.resultset;

public enum DiffData {
    MISSING_LEFT, MISSING_RIGHT, DIFFING, SAME
}

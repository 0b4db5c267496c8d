/*
 * Outcome of comparing a row: missing on one side, differing, or identical.
 */
package com.peldeto.datacomparer.resultset;

public enum Diff {
    MISSING, DIFFING, SAME
}

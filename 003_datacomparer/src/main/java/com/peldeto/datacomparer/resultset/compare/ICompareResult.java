/*
 * Read-only view of one key's compare result, plus a changeable flag for showing or hiding it.
 * ResultSetComparer hands CompareResult instances through this type to its consumer.
 */
package com.peldeto.datacomparer.resultset.compare;

import com.peldeto.datacomparer.resultset.DiffRow;
import com.peldeto.datacomparer.resultset.PK;
import com.peldeto.datacomparer.resultset.RowData;

import java.util.List;

/**
 * Holds the result of a data compare.
 *
 */
public interface ICompareResult {
    /**
     * Gets the main primary key of the compare result
     * @return
     */
    PK getPk();

    /**
     * Gets the number of rows (per PK)
     * @return
     */
    int getRows();

    /**
     * Gets all data matching with the current result
     * @return
     */
    List<RowData> getData();

    /**
     * Gets all diffs between the currentset
     * @return
     */
    List<DiffRow> getDiff();

    /**
     * True when fewer rows than the expected count were found for the key.
     */
    boolean isHasMissing();

    boolean isHasDiffs();

    boolean isSelected();

    void setSelected(boolean selected);
}

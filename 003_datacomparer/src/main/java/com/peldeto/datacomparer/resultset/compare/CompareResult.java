/*
 * Carries one primary key's outcome: the rows found for it, the pairwise diff rows between them,
 * the expected row count, and flags for missing or differing rows. The key, lists and count are
 * fixed at construction, while the flags and the display selection can be changed later.
 */
package com.peldeto.datacomparer.resultset.compare;

import com.peldeto.datacomparer.resultset.DiffRow;
import com.peldeto.datacomparer.resultset.PK;
import com.peldeto.datacomparer.resultset.RowData;

import java.util.List;

public class CompareResult implements ICompareResult {

    private final List<RowData> data;
    private final List<DiffRow> diff;
    /**
     * Expected rows for this key; the comparer sets hasMissing when the data list holds fewer rows
     * than this.
     */
    private final int rowCount;
    private final PK pk;
    private boolean hasMissing;
    private boolean hasDiffs;
    /**
     * Results start out shown until setSelected(false) hides them.
     */
    private boolean selected = true;
    /**
     * Built on the first toString call and never reset, so later changes to the diff list do not
     * alter the text.
     */
    private String toStringCache = null;


    public CompareResult(PK pk, List<RowData> data, List<DiffRow> diff, int rowCount, boolean hasMissing, boolean hasDiffs) {
        this.pk = pk;
        this.data = data;
        this.diff = diff;
        this.rowCount = rowCount;
        this.hasMissing = hasMissing;
        this.hasDiffs = hasDiffs;
    }

    @Override
    public List<RowData> getData() {
        return data;
    }

    @Override
    public List<DiffRow> getDiff() {
        return diff;
    }

    @Override
    public int getRows() {
        return this.rowCount;
    }

    @Override
    public PK getPk() {
        return pk;
    }

    @Override
    public String toString() {
        if(toStringCache == null) {
            toStringCache = "[pk=" + pk + ", # diff rows :" + diff.size() + "]";
        }
        return toStringCache;
    }

    public boolean isHasMissing() {
        return hasMissing;
    }

    public void setHasMissing(boolean hasMissing) {
        this.hasMissing = hasMissing;
    }

    public boolean isHasDiffs() {
        return hasDiffs;
    }

    public void setHasDiffs(boolean hasDiffs) {
        this.hasDiffs = hasDiffs;
    }

    public boolean isSelected() {
        return selected;
    }



    /**
     * Set if result should be shown/hidden
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

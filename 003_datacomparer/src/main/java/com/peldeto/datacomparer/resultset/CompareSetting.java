/*
 * Holds the options for one comparison run: which column groups act as keys, which are compared,
 * per-column settings, and whether same, missing and changed rows are reported. It also remembers
 * the table or query source it came from and which of the two was set last, so setMappings can
 * push column mappings back to that source. By default missing and changed rows are reported and
 * identical ones are not.
 */
package com.peldeto.datacomparer.resultset;

import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.model.ColumnCompareSetting;
import com.peldeto.datacomparer.view.QueryCompare;
import com.peldeto.datacomparer.view.TableCompare;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CompareSetting {
    /**
     * Records which parent source was assigned most recently with a non-null value.
     */
    public static enum LastPickedType {
        QUERY,
        TABLE;
    }

    /**
     * These lists are final and filled by copying in the constructor; the getters return the live
     * lists, so callers that mutate them change this setting.
     */
    private final List<List<ColumnCompareMeta>> columnsCompareKeys = new ArrayList<>();
    private final List<List<ColumnCompareMeta>> columnsCompare = new ArrayList<>();
    private final List<ColumnCompareSetting> columnCompareSetting = new ArrayList<>();
    private boolean includeSame = false;
    private boolean includeMissing = true;
    private boolean includeChanges = true;
    private Optional<TableCompare> parentTableSource = Optional.empty();
    private Optional<QueryCompare> parentQuerySource = Optional.empty();
    private LastPickedType type;
    public CompareSetting() {
    }

    public CompareSetting(boolean includeSame, boolean includeMissing, boolean includeChanges,
            List<List<ColumnCompareMeta>> columnsCompareKeys, List<List<ColumnCompareMeta>> columnsCompare) {
        // Delegates with an empty per-column settings list.
        this(includeSame, includeMissing, includeChanges, columnsCompareKeys, columnsCompare, new ArrayList<>());
    }
    public CompareSetting(boolean includeSame, boolean includeMissing, boolean includeChanges,
            List<List<ColumnCompareMeta>> columnsCompareKeys, List<List<ColumnCompareMeta>> columnsCompare, List<ColumnCompareSetting> columnCompareSetting) {
        this.includeSame = includeSame;
        this.includeMissing = includeMissing;
        this.setIncludeChanges(includeChanges);
        // A null key list or compare list leaves the internal list empty, whereas
        // columnCompareSetting must be non-null.
        if(columnsCompareKeys != null) {
            this.columnsCompareKeys.addAll(columnsCompareKeys);
        }
        if(columnsCompare != null) {
            this.columnsCompare.addAll(columnsCompare);
        }
        this.columnCompareSetting.addAll(columnCompareSetting);
    }

    public List<List<ColumnCompareMeta>> getColumnsCompareKeys() {
        return columnsCompareKeys;
    }

    public List<List<ColumnCompareMeta>> getColumnsCompare() {
        return columnsCompare;
    }

    public List<ColumnCompareSetting> getColumnCompareSettings(){
        return this.columnCompareSetting;
    }
    public boolean isIncludeMissing() {
        return includeMissing;
    }

    public void setIncludeMissing(boolean includeMissing) {
        this.includeMissing = includeMissing;
    }

    public boolean isIncludeSame() {
        return includeSame;
    }

    public void setIncludeSame(boolean includeSame) {
        this.includeSame = includeSame;
    }

    public boolean isIncludeChanges() {
        return includeChanges;
    }

    public void setIncludeChanges(boolean includeChanges) {
        this.includeChanges = includeChanges;
    }

    public Optional<TableCompare> getParentTableSource() {
        return parentTableSource;
    }
    public void setParentTableSource(TableCompare ts) {
        this.parentTableSource = Optional.ofNullable(ts);
        // A null argument clears the source but leaves type unchanged, so a later setMappings can
        // find the matching source empty and store nothing.
        if (ts != null) {
            type = LastPickedType.TABLE;
        }
    }
    public Optional<QueryCompare> getParentQuerySource() {
        return parentQuerySource;
    }
    public void setParentQuerySource(QueryCompare parentQuerySource) {
        this.parentQuerySource = Optional.ofNullable(parentQuerySource);
        if (parentQuerySource != null) {
            type = LastPickedType.QUERY;
        }
    }
    public void setType(LastPickedType type) {
        this.type = type;
    }

    public LastPickedType getType() {
        return type;
    }
    /**
     * Routes mappings to the source named by type: a table source receives the list through
     * setColumnMappings, while a query source has its own list cleared and refilled in place. If
     * type is unset or its source is absent, nothing is stored, though the mappings are still
     * printed to standard output.
     */
    public void setMappings(List<List<ColumnMapping>> mappings) {
        System.out.println(mappings);
        if (type == LastPickedType.TABLE && parentTableSource.isPresent()) {
            parentTableSource.get().setColumnMappings(mappings);
        } else if (type == LastPickedType.QUERY && parentQuerySource.isPresent()) {
            parentQuerySource.get().getColumnMappings().clear();
            parentQuerySource.get().getColumnMappings().addAll(mappings);
        }

    }
}

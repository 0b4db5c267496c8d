/*
 * Holds the server databases chosen for a comparison and the tables offered for selection. Each
 * list is created once, and the getters return it live for callers to change.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.view.CompareServerDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCompare {

    private final List<CompareServerDatabase> compareServerDatabases = new ArrayList<>();
    private final transient List<TableSelect> tablesForSelect = new ArrayList<>();

    public List<CompareServerDatabase> getCompareServerDatabases() {
        return compareServerDatabases;
    }

    public List<TableSelect> getTablesForSelect() {
        return tablesForSelect;
    }
    
    
}

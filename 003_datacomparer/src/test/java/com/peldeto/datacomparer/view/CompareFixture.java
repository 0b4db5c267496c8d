/*
 * Builds a State that compares an items table held on two servers, then drives the comparison
 * windows the way a user would. tableState creates the servers and their rows and adds the left
 * table before the right. keyAndGo answers the "Select columns" dialog, and finished polls the
 * summary until every listed compare reports FINISHED. viewDiffs chains these steps: the work
 * given to Ui.start opens the column dialog, keyAndGo presses GO!, and the call returns once the
 * result window shows the expected group count and all its compares are finished.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.model.CompareRunStatus;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.view.columns.ColumnMappingView;
import com.peldeto.datacomparer.view.databases.DatabaseCompareResultView;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Two stand-in tables compared as the program compares them: source rows 1, 2, 3 and 5, target
 * rows 1, 2 and 4, where row 2 differs by name and in the last digit of its price.
 */
public final class CompareFixture {
    /**
     * Five columns, which is the row count keyAndGo waits for in the column grid; a table with
     * another column count would make that wait fail.
     */
    private static final String TABLE = "CREATE TABLE items (id INT IDENTITY PRIMARY KEY, name NVARCHAR(20), price DECIMAL(10,2), ts DATETIME, data VARBINARY(4))";
    /**
     * Row 1 is inserted identically on both servers, so it is the one key that matches; every
     * other key either differs or exists on one side only.
     */
    private static final String SAME = "INSERT INTO items (id, name, price) VALUES (1, 'same', 1.00)";

    private CompareFixture() {
    }

    public static State tableState(String name) throws Exception {
        // Left has row 2 with another name and a price 0.01 higher, plus rows 3 and 5, which the
        // right lacks; row 3 leaves price null, fills ts and data, and doubles the quote inside
        // its name as SQL string quoting needs.
        Server left = Ui.server(name + "_left", TABLE, SAME, "INSERT INTO items (id, name, price) VALUES (2, 'left', 1234567.89)",
                "INSERT INTO items (id, name, ts, data) VALUES (3, 'it''s new', '2024-01-02 10:11:12.5', X'0A0B')",
                "INSERT INTO items (id, name, price) VALUES (5, 'five', 7654321.01)");
        // Right has row 2 and row 4, which the left lacks, so keys 3, 4 and 5 each sit on one side
        // only.
        Server right = Ui.server(name + "_right", TABLE, SAME, "INSERT INTO items (id, name, price) VALUES (2, 'right', 1234567.88)",
                "INSERT INTO items (id, name, price) VALUES (4, 'only right', 4.00)");
        State state = new State();
        state.getServers().addAll(List.of(left, right));
        state.setCompareType(State.CompareType.TABLE);
        // Each side looks up items in the database named like its server, and get(0) throws if
        // none is found; left is added first, so it is the first table of the compare.
        state.getTableCompare().getTables().add(left.getTables(name + "_left", false, false, false, "items").get(0));
        state.getTableCompare().getTables().add(right.getTables(name + "_right", false, false, false, "items").get(0));
        return state;
    }

    /**
     * In "Select columns", marks the key column, unchecks the compare of the others named and
     * presses GO!.
     */
    public static void keyAndGo(String key, String... unchecked) {
        Window select = Ui.window("Select columns");
        TableModel grid = Ui.find(select, ColumnMappingView.class, v -> true).getTableColumn().getModel();
        // The wait for five rows, one per column of TABLE, keeps the loop below from running on a
        // partly filled grid.
        Ui.waitFor(() -> grid.getRowCount() == 5, "the columns");
        // Every row is written, so earlier marks are overwritten: only the row named key is marked
        // as key, and each row stays compared unless its name is in unchecked.
        Ui.onEdt(() -> {
            for (int row = 0; row < grid.getRowCount(); row++) {
                Object name = grid.getValueAt(row, ColumnCompareModel.NAME_COLUMN);
                grid.setValueAt(key.equals(name), row, ColumnCompareModel.PK_COLUMN);
                grid.setValueAt(!Arrays.asList(unchecked).contains(name), row, ColumnCompareModel.COMPARE_COLUMN);
            }
        });
        Ui.click(select, "GO!");
    }

    /**
     * The settings of the summary once all have finished.
     */
    public static List<CompareCreateFromSetting> finished(Window diffs) {
        JXTable summary = Ui.find(diffs, DatabaseCompareResultView.class, v -> true).getDatabaseCompareTable();
        List<CompareCreateFromSetting> settings = new ArrayList<>();
        // The list is rebuilt on every poll, so no row is counted twice; the isEmpty check matters
        // because allMatch on an empty list is true and would end the wait before any row shows.
        Ui.waitFor(() -> {
            settings.clear();
            for (int r = 0; r < summary.getRowCount(); r++) {
                // The cast relies on column 0 of the summary model holding each row's
                // CompareCreateFromSetting.
                settings.add((CompareCreateFromSetting) summary.getModel().getValueAt(r, 0));
            }
            return !settings.isEmpty() && settings.stream().allMatch(s -> s.getRunStatus() == CompareRunStatus.FINISHED);
        }, "the compare to finish");
        return settings;
    }

    public static Window viewDiffs(State state) {
        // Four groups is the title that a compare of tableState keyed by id gives, as the flow
        // test also sees.
        return viewDiffs(state, 4, "id");
    }

    /**
     * Opens "View diffs" on the two tables of the state without the item chooser, keyed and
     * compared as keyAndGo picks.
     */
    public static Window viewDiffs(State state, int groups, String key, String... unchecked) {
        // The arguments are evaluated before compareStuff runs, so getColumnsFromSource shows
        // "Select columns" first, and the compares it returns after GO! are what compareStuff runs
        // in the new frame.
        Ui.start(() -> new CompareMain().compareStuff(new JFrame("View diffs"), state,
                new CompareStateProcessor().getColumnsFromSource(state).getCompares()));
        keyAndGo(key, unchecked);
        // Waiting on the title also waits for the run to rename the "View diffs" frame with its
        // group count.
        Window diffs = Ui.window("Compare result: " + groups + " groups");
        finished(diffs);
        return diffs;
    }
}

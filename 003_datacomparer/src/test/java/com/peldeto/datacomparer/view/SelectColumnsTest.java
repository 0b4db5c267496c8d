/*
 * Checks how column choices become a CompareSetting. The first test fills the "Select columns"
 * grid from two queries whose tables differ by one column. It edits the grid with its buttons and
 * reads the setting that getColumnsFromSource returns. The second test drives ColumnCompareModel
 * directly to see how a compare style sets the two value cells and which cells are editable. The
 * third runs a databases compare: it loads four tables, leaves two out, goes back to the chooser
 * once, and checks that only the listed tables are compared and shown.
 */
package com.peldeto.datacomparer.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.meta.ColumnCompareStyle;
import com.peldeto.datacomparer.model.ColumnCompareSetting;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.view.columns.ColumnMappingView;
import com.peldeto.datacomparer.view.databases.DatabaseCompareResultView;
import com.peldeto.datacomparer.view.databases.DatabaseConfirmPreview;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SelectColumnsTest {

    @AfterEach
    void closeWindows() {
        Ui.closeAll();
    }

    /**
     * Turns each side's list of columns into names, so a setting can be checked against plain
     * nested lists.
     */
    private static List<List<String>> names(List<List<ColumnCompareMeta>> lists) {
        return lists.stream().map(l -> l.stream().map(ColumnCompareMeta::getName).collect(Collectors.toList())).collect(Collectors.toList());
    }

    @Test
    void selectColumnsBuildsTheSettingFromTheGrid() throws Exception {
        Server left = Ui.server("columns_left", "CREATE TABLE items (id INT, name VARCHAR(9), price DOUBLE)");
        // The extra column on the right gives the grid four rows, one per distinct column name
        // across both sides.
        Server right = Ui.server("columns_right", "CREATE TABLE items (id INT, name VARCHAR(9), price DOUBLE, extra INT)");
        State state = new State();
        state.getQueryCompare().getStates().addAll(List.of(new SingleQuery("SELECT * FROM items", left), new SingleQuery("SELECT * FROM items", right)));
        AtomicReference<CompareStateProcessor.ProcessQueriesResult> result = new AtomicReference<>();
        // The result is set by the work that runs getColumnsFromSource once the dialog closes,
        // hence the AtomicReference and the later wait.
        Ui.start(() -> result.set(new CompareStateProcessor().getColumnsFromSource(state)));

        Window select = Ui.window("Select columns");
        ColumnMappingView view = Ui.find(select, ColumnMappingView.class, v -> true);
        JTable grid = view.getTableColumn();
        TableModel model = grid.getModel();
        Ui.waitFor(() -> model.getRowCount() == 4, "a row per column name");
        // Row 3 is extra, present only on the right; it starts with column 0 false (the compare
        // flag, as the toggle below shows), style EXACT and no values.
        assertEquals(Arrays.asList(false, false, "extra", ColumnCompareStyle.EXACT, null, null, false, true),
                Ui.onEdt(() -> Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7).stream().map(c -> model.getValueAt(3, c)).collect(Collectors.toList())));

        Ui.onEdt(() -> model.setValueAt(true, 0, ColumnCompareModel.PK_COLUMN));
        Ui.onEdt(() -> grid.setRowSelectionInterval(1, 1));
        Ui.click(view, "Toggle compare");
        // Toggle compare acts on the selected row, name, and clears its column 0.
        Ui.waitFor(() -> Boolean.FALSE.equals(model.getValueAt(1, 0)), "name to leave the compare");
        Ui.onEdt(() -> grid.setRowSelectionInterval(2, 2));
        Ui.click(view, "Set multiple compares");
        Window fill = Ui.window("Fill column compare style");
        // Percentage is picked in the fill dialog for the selected row, price.
        Ui.click(fill, "Percentage");
        Ui.click(fill, "OK");
        Ui.waitFor(() -> model.getValueAt(2, 3) == ColumnCompareStyle.PERCENTAGE, "the filled style");
        // The fill dialog opens on the values the selected rows hold.
        Ui.onEdt(() -> model.setValueAt(25.0, 2, 4));
        // Reopening and pressing OK without changes must keep 25.0, so the dialog's starting
        // values come from the row.
        Ui.click(view, "Set multiple compares");
        Ui.click(Ui.window("Fill column compare style"), "OK");
        // Waits for the fill dialog to go before the next click on the view.
        Ui.waitClosed("Fill column compare style");
        Ui.click(view, "Include same");
        Ui.click(view, "GO!");
        Ui.waitFor(() -> result.get() != null, "the dialog to close");

        assertEquals(CompareStateProcessor.ColumnPickResult.OK, result.get().getResult());
        CompareSetting setting = result.get().getCompare();
        // id is the key on both sides; name was toggled off and extra was never on, so price is
        // the only compared column.
        assertEquals(List.of(List.of("id"), List.of("id")), names(setting.getColumnsCompareKeys()));
        assertEquals(List.of(List.of("price"), List.of("price")), names(setting.getColumnsCompare()));
        // The compare settings come back as EXACT then PERCENTAGE, and the percentage setting
        // carries the 25.0 typed in.
        assertEquals(List.of(ColumnCompareStyle.EXACT, ColumnCompareStyle.PERCENTAGE),
                setting.getColumnCompareSettings().stream().map(ColumnCompareSetting::getStyle).collect(Collectors.toList()));
        assertEquals(25.0, setting.getColumnCompareSettings().get(1).getColumnCompareValue());
        assertTrue(setting.isIncludeSame());
    }

    @Test
    void compareStyleSetsItsValuesAndWhichAreEditable() {
        ColumnCompareModel model = new ColumnCompareModel();
        for (int i = 0; i < 6; i++) {
            model.addColumn(i);
        }
        // The row holds price under EXACT, with both value cells, indexes 4 and 5, empty.
        model.addRow(new Object[] { true, false, "price", ColumnCompareStyle.EXACT, null, null });
        // EXACT takes no value, so its value cell cannot be edited.
        assertFalse(model.isCellEditable(0, ColumnCompareModel.COMPARE_VALUE_COLUMN));
        model.setValueAt(ColumnCompareStyle.DELTA, 0, ColumnCompareModel.COMPARE_STYLE_COLUMN);
        // DELTA fills both values with 0.0 but makes only the first one editable.
        assertEquals(List.of(0.0, 0.0), List.of(model.getValueAt(0, 4), model.getValueAt(0, 5)));
        assertTrue(model.isCellEditable(0, ColumnCompareModel.COMPARE_VALUE_COLUMN));
        assertFalse(model.isCellEditable(0, ColumnCompareModel.COMPARE_VALUE2_COLUMN));
        model.setValueAt(1.5, 0, ColumnCompareModel.COMPARE_VALUE_COLUMN);
        model.setValueAt(ColumnCompareStyle.PERCENTAGE, 0, ColumnCompareModel.COMPARE_STYLE_COLUMN);
        // Switching to PERCENTAGE resets the 1.5 just typed to 0.0 and makes the second value
        // editable too.
        assertEquals(0.0, model.getValueAt(0, 4));
        assertTrue(model.isCellEditable(0, ColumnCompareModel.COMPARE_VALUE2_COLUMN));
        model.setValueAt(ColumnCompareStyle.EXACT, 0, ColumnCompareModel.COMPARE_STYLE_COLUMN);
        // Back under EXACT, both values are cleared to null.
        assertNull(model.getValueAt(0, 4));
        assertNull(model.getValueAt(0, 5));
    }

    @Test
    void databasesConfirmListsKeyedTablesAndComparesOnlyThem() throws Exception {
        // The same four tables exist on both sides: nokey has no primary key, gone will have its
        // columns unchecked, and items and other are keyed.
        String[] common = { "CREATE TABLE items (id INT PRIMARY KEY, name VARCHAR(9))", "CREATE TABLE nokey (v INT)", "CREATE TABLE other (id INT PRIMARY KEY)",
                "CREATE TABLE gone (id INT PRIMARY KEY)", "INSERT INTO items VALUES (1, 'a')" };
        Server a = Ui.server("confirm_a", common);
        Server b = Ui.server("confirm_b", common);
        // Only b gets the extra rows, so items differs by key 2 and other by key 7.
        try (java.sql.Connection c = b.createConnection()) {
            c.createStatement().execute("INSERT INTO items VALUES (2, 'b'); INSERT INTO other VALUES (7)");
        }
        State state = new State();
        state.getServers().addAll(List.of(a, b));
        state.setCompareType(State.CompareType.DATABASES);
        state.getDatabaseCompare().getCompareServerDatabases().add(new CompareServerDatabase(a, "confirm_a"));
        state.getDatabaseCompare().getCompareServerDatabases().add(new CompareServerDatabase(b, "confirm_b"));
        Ui.start(() -> new CompareMain().getColumnsFromSources(state, () -> { }));
        Window items = Ui.window("Choose items to compare");
        Ui.click(items, "Load tables");
        // Loading is done once all four tables are listed and the chooser's glass pane is gone.
        Ui.waitFor(() -> state.getDatabaseCompare().getTablesForSelect().size() == 4 && !((javax.swing.JDialog) items).getGlassPane().isVisible(), "the tables");
        // A checked table with every column unchecked is left out, as the confirm list leaves it out.
        state.getDatabaseCompare().getTablesForSelect().stream().filter(t -> t.getTableName().endsWith(".gone")).findFirst().get().getColumns().forEach(c -> c.setSelected(false));
        Ui.click(items, "OK");

        // Pick again goes back to the chooser; the second time GO! compares.
        Ui.click(Ui.window("Select columns"), "Pick again...");
        Ui.click(Ui.window("Choose items to compare"), "OK");
        Window confirm = Ui.window("Select columns");
        TableModel list = Ui.find(confirm, DatabaseConfirmPreview.class, v -> true).getTableListTable().getModel();
        // Only the keyed tables with checked columns are listed, each named by schema and table.
        assertEquals(List.of("PUBLIC.items", "PUBLIC.other"), List.of(list.getValueAt(0, 1), list.getValueAt(1, 1)));
        Ui.click(confirm, "GO!");
        Window diffs = Ui.window("Compare result: 1 groups");
        List<CompareCreateFromSetting> compared = CompareFixture.finished(diffs);
        // There is one finished compare per listed table; items has 1 missing row, key 2, present
        // only in b.
        assertEquals(2, compared.size());
        assertEquals(1, compared.get(0).getMissingCount());

        // Once the first table's rows show, selecting another table in the summary shows its rows.
        Ui.waitFor(() -> Ui.search(diffs, JTable.class, t -> t.getModel() == compared.get(0).getModel()) != null, "the first table's rows");
        JTable summary = Ui.find(diffs, DatabaseCompareResultView.class, v -> true).getDatabaseCompareTable();
        // Row 1 of the summary is the second compared table.
        Ui.onEdt(() -> summary.setRowSelectionInterval(1, 1));
        Ui.waitFor(() -> Ui.search(diffs, JTable.class, t -> t.getModel() == compared.get(1).getModel()) != null, "the second table's rows");
    }
}

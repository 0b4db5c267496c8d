/*
 * Exercises synchronization end to end, both through the Swing windows and directly through
 * SyncSettingHandler. Each test builds compared tables with CompareFixture and opens the diff
 * result. It then either reads the generated script from the Sync settings window, or runs it and
 * reads both databases back to check that they now hold the same rows. Ui helpers find windows by
 * title and press buttons by label, and closeWindows disposes whatever a test left open, so the
 * next test does not find stale windows with the same title.
 */
package com.peldeto.datacomparer.resultset.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.Tuple;
import com.peldeto.datacomparer.view.CompareCreateFromSetting;
import com.peldeto.datacomparer.view.CompareFixture;
import com.peldeto.datacomparer.view.CompareMain;
import com.peldeto.datacomparer.view.CompareServerDatabase;
import com.peldeto.datacomparer.view.JYTreeTable;
import com.peldeto.datacomparer.view.State;
import com.peldeto.datacomparer.view.databases.TableSelect;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SyncTest {

    @AfterEach
    void closeWindows() {
        Ui.closeAll();
    }

    /**
     * Reads row 0 at columns 0, 2, 3 and 4 on the event dispatch thread. Column 0 names the source
     * table, and the other three match the added, updated and deleted counts that diffResultsCount
     * checks for the same data (2, 1, 1, and 1, 1, 2 after a switch).
     */
    private static List<Object> row(JXTable table) {
        return Ui.onEdt(() -> List.of(table.getValueAt(0, 0), table.getValueAt(0, 2), table.getValueAt(0, 3), table.getValueAt(0, 4)));
    }

    /**
     * Opens the sync settings from the diff window without running anything.
     */
    private static Window syncSettings(Window diffs) {
        Ui.click(diffs, "Script changes...");
        return Ui.window("Sync settings");
    }

    /**
     * Synchronize... and Run, until the run ends.
     */
    private static void synchronize(Window diffs) {
        Ui.click(diffs, "Synchronize...");
        Window settings = Ui.window("Sync settings");
        Ui.click(settings, "Run");
        Ui.click(Ui.window("Message"), "OK");
        Ui.waitFor(() -> Ui.search(settings, JButton.class, b -> "Close".equals(b.getText())) != null, "the run to end");
    }

    /**
     * Pressing Script opens a separate result window, and its syntax area holds the whole
     * generated text.
     */
    private static String script(Window settings) {
        Ui.click(settings, "Script");
        return Ui.find(Ui.window("Script result"), RSyntaxTextArea.class, a -> true).getText();
    }

    private static List<String> rows(Server server) throws Exception {
        return rows(server, "SELECT id, name, price, ts, data FROM items ORDER BY id");
    }

    /**
     * Turns each row into its column texts followed by spaces, so two databases can be compared as
     * string lists; a SQL NULL appears as "null".
     */
    private static List<String> rows(Server server, String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = server.createConnection(); ResultSet rs = c.createStatement().executeQuery(query)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(rs.getString(i)).append(' ');
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    void scriptShowsTheStatementsThatMakeTheTargetMatch() throws Exception {
        State state = CompareFixture.tableState("script");
        Window settings = syncSettings(CompareFixture.viewDiffs(state));
        JXTable pairs = Ui.find(settings, JXTable.class, t -> true);
        // For the first pair the source is the left table, with 2 rows to add, 1 to update and 1
        // to delete.
        assertEquals(List.of("jdbc:sqlserver-standin:mem:script_left.script_left.PUBLIC.items", 2, 1, 1), row(pairs));

        String script = script(settings);
        String table = "[script_right].[PUBLIC].[items]";
        // The whole script runs as one transaction with XACT_ABORT on, so a failing statement
        // rolls all of it back.
        assertTrue(script.startsWith("SET XACT_ABORT ON;\nBEGIN TRAN\n"), script);
        assertTrue(script.endsWith("COMMIT TRAN\n"), script);
        int update = script.indexOf("UPDATE t\nSET [name] = N'left'\n, [price] = 1234567.89\n, [ts] = NULL\n, [data] = NULL\nFROM " + table + " t\nWHERE [id] = 2");
        int identityOn = script.indexOf("SET IDENTITY_INSERT " + table + " ON");
        int insert = script.indexOf("INSERT INTO " + table + "  ([id],[name],[price],[ts],[data])\nSELECT 3, N'it''s new', NULL, '2024-01-02 10:11:12.500', 0x0A0B");
        int delete = script.indexOf("DELETE t \nFROM " + table + " t\nWHERE [id] = 4");
        int lastInsert = script.indexOf("SELECT 5, N'five', 7654321.01, NULL, NULL");
        int identityOff = script.indexOf("SET IDENTITY_INSERT " + table + " OFF");
        // The update comes before IDENTITY_INSERT is switched on. Inside that block, the insert of
        // 3, the delete of 4 and the insert of 5 follow key order, and the block closes after the
        // last insert.
        assertTrue(0 < update && update < identityOn && identityOn < insert && insert < delete && delete < lastInsert && lastInsert < identityOff, script);

        // A second compare in the same session, keyed on name with id and price unchecked.
        Ui.closeAll();
        // Keyed on name, the insert leaves out the unchecked id and price columns, and the delete
        // matches by name. No IDENTITY_INSERT is written because id is not in any statement.
        String second = script(syncSettings(CompareFixture.viewDiffs(state, 5, "name", "id", "price")));
        assertTrue(second.contains("INSERT INTO " + table + "  ([name],[ts],[data])\nSELECT N'it''s new', '2024-01-02 10:11:12.500', 0x0A0B"), second);
        assertTrue(second.contains("DELETE t \nFROM " + table + " t\nWHERE [name] = N'right'"), second);
        assertFalse(second.contains("[id]") || second.contains("[price]") || second.contains("IDENTITY_INSERT"), second);
    }

    @Test
    void synchronizeRunsTheScriptOnTheTarget() throws Exception {
        State state = CompareFixture.tableState("run");
        synchronize(CompareFixture.viewDiffs(state));
        // After the run the target reads back exactly as the source, with 4 rows in each.
        assertEquals(rows(state.getServers().get(0)), rows(state.getServers().get(1)));
        assertEquals(4, rows(state.getServers().get(1)).size());
    }

    @Test
    void synchronizeKeysOnTheIndexOfTheLatestCompare() throws Exception {
        String product = "CREATE TABLE product (sku VARCHAR(9) NOT NULL UNIQUE, region VARCHAR(9) NOT NULL, ean VARCHAR(9) NOT NULL, qty INT, UNIQUE (region, ean))";
        Server source = Ui.server("index_source", product, "INSERT INTO product VALUES ('A1', 'US', '111', 5), ('A2', 'US', '222', 7), ('A3', 'EU', '333', 1)");
        Server target = Ui.server("index_target", product, "INSERT INTO product VALUES ('B1', 'US', '111', 5), ('A2', 'US', '222', 8), ('A9', 'EU', '999', 2)");
        State state = new State();
        state.setCompareType(State.CompareType.DATABASES);
        state.getServers().addAll(List.of(source, target));
        state.getDatabaseCompare().getCompareServerDatabases().add(new CompareServerDatabase(source, "index_source"));
        state.getDatabaseCompare().getCompareServerDatabases().add(new CompareServerDatabase(target, "index_target"));
        // A database compare of two databases on separate servers, started through the
        // column-selection flow with an empty completion callback.
        Ui.start(() -> new CompareMain().getColumnsFromSources(state, () -> { }));
        Window items = Ui.window("Choose items to compare");
        Ui.click(items, "Load tables");
        JYTreeTable tree = Ui.find(items, JYTreeTable.class, t -> true);
        // More than one tree row means the table rows have loaded under their group.
        Ui.waitFor(() -> tree.getRowCount() > 1, "the tables");
        Ui.click(items, "OK");
        Ui.click(Ui.window("Select columns"), "GO!");
        // Keyed on sku first; closing the result reopens the chooser, where the other index is picked.
        Window first = Ui.window("Compare result: 5 groups");
        CompareFixture.finished(first);
        Ui.onEdt(first::dispose);
        Window again = Ui.window("Choose items to compare");
        TableSelect table = state.getDatabaseCompare().getTablesForSelect().get(0);
        JYTreeTable tree2 = Ui.find(again, JYTreeTable.class, t -> true);
        // Row 1, column 1 of the tree is the index cell of the table; choosing entry 1 switches
        // the key to (region, ean).
        Ui.onEdt(() -> tree2.setValueAt(table.getPossibleIndexes().get(1), 1, 1));
        Ui.click(again, "OK");
        Ui.click(Ui.window("Select columns"), "GO!");
        Window second = Ui.window("Compare result: 4 groups");
        CompareFixture.finished(second);
        // Synchronizing from the second result has to use the latest key, or the target would not
        // end up equal to the source.
        synchronize(second);
        String all = "SELECT * FROM product ORDER BY sku";
        assertEquals(rows(source, all), rows(target, all));
    }

    @Test
    void handleSynchronizesWithoutAWindow() throws Exception {
        State state = CompareFixture.tableState("handle");
        SyncSetting ss = new SyncSetting();
        ss.getSettings().addAll(CompareFixture.finished(CompareFixture.viewDiffs(state)));
        // A RUN target whose function opens an execution on each compared table's own server and
        // database; the tuple's second element is left null.
        ss.setTarget(new SyncSetting.SyncTarget(SyncSetting.SyncTargetType.RUN, (ct, i) -> new Tuple<>(ct.getServer().createExecution(ct.database), null)));
        // handle runs the sync for the given settings with no window involved.
        new SyncSettingHandler().handle(ss);
        assertEquals(rows(state.getServers().get(0)), rows(state.getServers().get(1)));
    }

    @Test
    void switchMakesTheNextTableTheSource() throws Exception {
        Window settings = syncSettings(CompareFixture.viewDiffs(CompareFixture.tableState("switch")));
        JXTable pairs = Ui.find(settings, JXTable.class, t -> true);
        Ui.click(settings, "Switch source");
        Ui.waitFor(() -> row(pairs).equals(List.of("jdbc:sqlserver-standin:mem:switch_right.switch_right.PUBLIC.items", 1, 1, 2)), "the switched counts");
        String script = script(settings);
        assertTrue(script.contains("INSERT INTO [switch_left].[PUBLIC].[items]  ([id],[name],[price],[ts],[data])\nSELECT 4, N'only right', 4.0, NULL, NULL"), script);
        assertTrue(script.contains("UPDATE t\nSET [name] = N'right'"), script);
        assertTrue(script.contains("WHERE [id] = 3") && script.contains("WHERE [id] = 5"), script);
    }

    @Test
    void diffResultsCountAddsUpdatesAndDeletesOfSelectedRowsOnly() throws Exception {
        CompareCreateFromSetting setting = CompareFixture.finished(CompareFixture.viewDiffs(CompareFixture.tableState("counts"))).get(0);
        // From side 0 to side 1 there are 2 adds, 1 update and 1 delete. In the opposite
        // direction, adds and deletes swap places, giving 1, 1, 2.
        assertEquals(List.of(2, 1, 1), counts(setting, 0, 1));
        assertEquals(List.of(1, 1, 2), counts(setting, 1, 0));
        // A row taken out of the sync is not counted.
        ((CompareMain.ResultWrapper) setting.getModel().getValueAt(0, setting.getModel().getColumnCount() - 1)).getResult().setSelected(false);
        assertEquals(List.of(2, 0, 1), counts(setting, 0, 1));
    }

    private static List<Integer> counts(CompareCreateFromSetting setting, int source, int target) {
        SyncSettingHandler.DiffResult result = SyncSettingHandler.DiffResultGenerator.getDiffs(setting.getModel(), source, target);
        // Every selected change appears exactly once in results, so the three counts add up to its
        // size.
        assertEquals(result.added + result.updated + result.deleted, result.results.size());
        return List.of(result.added, result.updated, result.deleted);
    }
}

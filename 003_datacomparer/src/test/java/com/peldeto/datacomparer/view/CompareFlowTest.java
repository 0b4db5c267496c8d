/*
 * Runs the comparison end to end through CompareMain. The first test goes from the item chooser
 * through the column pick to the result window. It checks the counts, the connections left open,
 * the bold cells, the missing filter and the sync toggle, then sees the chooser return when the
 * result closes. The second test starts a slow query compare and cancels it under the comparing
 * cover.
 */
package com.peldeto.datacomparer.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.resultset.CompareSetting;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CompareFlowTest {

    @AfterEach
    void closeWindows() {
        // Closing every window after each test keeps a window one test left open from being found
        // by the next.
        Ui.closeAll();
    }

    /**
     * Counts the sessions H2 lists, including the one this method opens; the checked exception is
     * wrapped so the method can run inside a waitFor condition.
     */
    private static int sessions(Server server) {
        try (Connection c = server.createConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    void compareShowsGroupedDiffsAndReopensTheChooserOnClose() throws Exception {
        State state = CompareFixture.tableState("flow");
        // Counted down by the exit callback given to getColumnsFromSources; the test ends by
        // waiting on it after Cancel.
        CountDownLatch exited = new CountDownLatch(1);
        Ui.start(() -> new CompareMain().getColumnsFromSources(state, exited::countDown));
        Ui.click(Ui.window("Choose items to compare"), "OK");
        CompareFixture.keyAndGo("id");
        Window diffs = Ui.window("Compare result: 4 groups");
        CompareCreateFromSetting setting = CompareFixture.finished(diffs).get(0);
        // Key 2 is the one diffing row; keys 3 and 5 exist only on the left and key 4 only on the
        // right, giving 3 missing; the same count is 0 although key 1 matches.
        assertEquals(List.of(1, 3, 0), List.of(setting.getDiffingCount(), setting.getMissingCount(), setting.getSameCount()));
        // The run closes the connections it opened; only the one counting them is left.
        Ui.waitFor(() -> sessions(state.getServers().get(0)) == 1, "the compare's connections to close");

        // Found by model identity because the window also holds the summary table.
        JXTable table = Ui.find(diffs, JXTable.class, t -> t.getModel() == setting.getModel());
        DefaultTableModel model = setting.getModel();
        // Five rows: key 2 shows as a pair, one row per side, followed by the three missing rows.
        assertEquals(5, table.getRowCount());
        // Column 3 describes each row's diff; the pair points at model rows 0 and 1.
        assertEquals("DiffDetails [diff=DIFFING, row_1=0, row_2=1]", model.getValueAt(0, 3));
        assertEquals("Alone", model.getValueAt(2, 3));
        // Prices that differ only in their last digit differ too.
        for (String column : List.of("name", "price", "ts")) {
            int c = model.findColumn(column);
            // On key 2, name and price differ (1234567.89 against 1234567.88) while ts is null on
            // both sides, so only name and price render bold; the renderer is prepared on the
            // event thread.
            assertEquals(!column.equals("ts"), Ui.onEdt(() -> table.prepareRenderer(table.getCellRenderer(0, c), 0, c).getFont().isBold()), column);
        }

        Ui.click(diffs, "Display missing");
        // Hiding the three missing rows leaves the diffing pair: 5 − 3 = 2.
        Ui.waitFor(() -> table.getRowCount() == 2, "the missing rows to hide");
        Ui.onEdt(() -> table.setRowSelectionInterval(0, 0));
        Ui.click(diffs, "Toggle sync");
        // Column 0 holds the sync flag, and the last column wraps a result whose selection must
        // flip with it.
        Ui.waitFor(() -> Boolean.FALSE.equals(model.getValueAt(0, 0)), "the sync flag to flip");
        assertFalse(((CompareMain.ResultWrapper) model.getValueAt(0, model.getColumnCount() - 1)).getResult().isSelected());

        // Disposing the result window returns to "Choose items to compare", and the state still
        // holds both tables.
        Ui.onEdt(diffs::dispose);
        Window again = Ui.window("Choose items to compare");
        assertEquals(2, state.getTableCompare().getTables().size());
        Ui.click(again, "Cancel");
        // Cancel in the chooser ends the flow, which runs the exit callback.
        assertTrue(exited.await(20, TimeUnit.SECONDS));
    }

    @Test
    void cancelOnTheComparingCoverStopsTheRun() throws Exception {
        // Every row of the view takes a while, so the compare is still reading when Cancel is pressed.
        Server server = Ui.server("slow", "CREATE VIEW slow AS SELECT a.X AS id, (SELECT COUNT(*) FROM SYSTEM_RANGE(1, 20000) b WHERE b.X > a.X) AS v FROM SYSTEM_RANGE(1, 1000000) a");
        State state = new State();
        state.getServers().add(server);
        state.getQueryCompare().getStates().add(new SingleQuery("SELECT id, v FROM slow", server));
        state.getQueryCompare().getStates().add(new SingleQuery("SELECT id, v FROM slow", server));
        // Both sides read the same query, keyed on id and comparing v.
        CompareSetting setting = new CompareSetting(false, true, true, List.of(List.of(new ColumnCompareMeta("id")), List.of(new ColumnCompareMeta("id"))),
                List.of(List.of(new ColumnCompareMeta("v")), List.of(new ColumnCompareMeta("v"))));
        setting.setParentQuerySource(state.getQueryCompare());
        // The frame is kept so its glass pane and title can be checked; compareStuff gets the
        // setting directly, so no column dialog shows.
        JFrame frame = new JFrame("View diffs");
        Ui.start(() -> new CompareMain().compareStuff(frame, state, List.of(setting)));
        Window diffs = Ui.window("View diffs");
        // The visible glass pane is the comparing cover; the pause lets the run start reading rows
        // before Cancel.
        Ui.waitFor(() -> frame.getGlassPane().isVisible(), "the comparing cover");
        Ui.sleep(500);
        Ui.click(diffs, "Cancel");
        Ui.waitFor(() -> !frame.getGlassPane().isVisible(), "the run to stop");
        // The run stops with no groups, and the title reports that.
        assertEquals("Compare result: 0 groups", frame.getTitle());
    }
}

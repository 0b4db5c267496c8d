/*
 * Drives the Choose items to compare dialog on its three tabs: query against query, single tables,
 * and whole databases. Each test builds a State whose servers are in-memory databases and opens
 * the dialog through CompareMain. It then works the controls through Ui helpers on the event
 * dispatch thread and checks both what the widgets show and what the choices wrote into the State.
 * The last test ends with real mouse clicks from java.awt.Robot on the tree's check boxes, so it
 * needs a display that accepts synthetic input.
 */
package com.peldeto.datacomparer.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.meta.DataType;
import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.view.databases.TableSelect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.stream.Collectors;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChooseItemsTest {
    @AfterEach
    void closeWindows() {
        Ui.closeAll();
    }

    /**
     * The table has a primary key on id and a NOT NULL unique code, which gives two possible
     * indexes, as the database test expects.
     */
    static final String ITEMS = "CREATE TABLE items (id INT PRIMARY KEY, name VARCHAR(20), code VARCHAR(5) NOT NULL UNIQUE)";

    /**
     * Tab 0 is queries, 1 single tables and 2 databases, as the tests below use them.
     */
    private static ChooseItems open(State state, int tab) {
        Ui.start(() -> new CompareMain().getItemsToChooseForState(state));
        Window w = Ui.window("Choose items to compare");
        ChooseItems items = Ui.find(w, ChooseItems.class, c -> true);
        Ui.onEdt(() -> items.itemsTab.setSelectedIndex(tab));
        return items;
    }

    /**
     * A one-row interval selects exactly that row.
     */
    private static void select(JXTable table, int row) {
        Ui.onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    @Test
    void queryPanelLoadsResultColumnsAndIsKeptInState() throws Exception {
        State state = new State();
        Server server = Ui.server("query", ITEMS);
        state.getServers().add(server);
        ChooseItems items = open(state, 0);
        Ui.click(items.queryVsQueryPanel, "Add");
        QueryPanelView panel = Ui.find(items, QueryPanelView.class, p -> true);
        Ui.onEdt(() -> panel.queryPaneText.setText("SELECT id, name FROM items"));
        Ui.click(panel, "Load columns");
        Ui.waitFor(() -> panel.resultColumnsTable.getRowCount() == 2, "the result columns");
        // Row 1 describes the name column, read across model columns 0 to 4: the value 1, two
        // flags, the name and its data type.
        assertEquals(List.of(1, true, false, "name", DataType.STRING),
                Ui.onEdt(() -> List.of(0, 1, 2, 3, 4).stream().map(c -> panel.resultColumnsTable.getValueAt(1, c)).collect(Collectors.toList())));
        // By the time the columns have loaded, the query text and the very same Server object are
        // stored in the state.
        SingleQuery kept = state.getQueryCompare().getStates().get(0);
        assertEquals("SELECT id, name FROM items", kept.getQuery());
        assertSame(server, kept.getServer());

        Ui.click(panel, "Hide columns");
        Ui.waitFor(() -> !panel.resultTableScroll.isVisible(), "the columns to hide");
        Ui.click(panel, "Remove");
        Ui.waitFor(() -> !panel.isShowing(), "the panel to go");
        // Removing the panel also removes its query from the state, so the list ends up empty.
        assertTrue(state.getQueryCompare().getStates().isEmpty());
        Ui.click(items, "OK");
        Ui.waitClosed("Choose items to compare");
        // OK closes the dialog and marks the state as ok even with no queries left.
        assertTrue(state.isOk());
    }

    @Test
    void tablePickLoadsDatabasesAndTablesAndAddsAndRemovesThem() throws Exception {
        State state = new State();
        Server server = Ui.server("tables", ITEMS);
        state.getServers().add(server);
        ChooseItems items = open(state, 1);
        JXTable from = items.singleTableCompare1.getTableList();
        JXTable to = items.singleTableCompare1.getTableListTo();
        Ui.waitFor(() -> from.getRowCount() > 0, "the tables");
        // Looks up the row whose column 1 reads "items", since the list may hold other tables; it
        // gives -1 if none is found.
        int row = Ui.onEdt(() -> {
            for (int r = 0; r < from.getRowCount(); r++) {
                if ("items".equals(from.getValueAt(r, 1))) {
                    return r;
                }
            }
            return -1;
        });
        // The database combo starts on the server's only database.
        assertEquals("tables", items.singleTableCompare1.getTableDatabaseCombo().getSelectedItem());
        select(from, row);
        Ui.click(items.singleTableCompare1, "Add");
        Ui.waitFor(() -> to.getRowCount() == 1, "the table to be added");
        // Adding writes a CompareTable with table name, database and server into the state.
        CompareTable added = state.getTableCompare().getTables().get(0);
        assertEquals("items", added.getTableName());
        assertEquals("tables", added.getDatabase());
        assertSame(server, added.getServer());

        select(to, 0);
        Ui.click(items.singleTableCompare1, "Remove");
        Ui.waitFor(() -> to.getRowCount() == 0, "the table to be removed");
        assertTrue(state.getTableCompare().getTables().isEmpty());
    }

    @Test
    void databasesLoadTablesWithKeysAndTheTreeChangesTheChoice() throws Exception {
        State state = new State();
        Server a = Ui.server("dba", ITEMS, "CREATE TABLE only_a (id INT PRIMARY KEY)");
        Server b = Ui.server("dbb", ITEMS);
        state.getServers().addAll(List.of(a, b));
        ChooseItems items = open(state, 2);
        JXTable from = items.compareDatabasesView.getServerDatabasesFrom();
        JXTable to = items.compareDatabasesView.getServerDatabasesTo();
        // The first server's databases load as the dialog opens.
        for (Server s : List.of(a, b)) {
            // The first server's databases load without any action; only the second server has to
            // be picked in the combo.
            if (s == b) {
                Ui.onEdt(() -> items.compareDatabasesView.getServerBox().setSelectedItem(s));
            }
            // Waits until the list shows exactly one database belonging to the current server, so
            // the Add click does not pick up the previous server's row.
            Ui.waitFor(() -> from.getRowCount() == 1 && ((CompareServerDatabase) from.getValueAt(0, 0)).getServer() == s, "the databases");
            select(from, 0);
            Ui.click(items.compareDatabasesView, "Add");
            // The target list grows to 1 and then 2, one database per server.
            Ui.waitFor(() -> to.getRowCount() == (s == a ? 1 : 2), "the database to be added");
        }
        assertEquals(2, state.getDatabaseCompare().getCompareServerDatabases().size());

        Ui.click(items.compareDatabasesView, "Load tables");
        JYTreeTable tree = items.compareDatabasesView.getTableCompareTree();
        // Three rows: the group node plus the items and only_a tables.
        Ui.waitFor(() -> tree.getRowCount() == 3, "the group and its tables");
        TableSelect common = table(state, "items");
        TableSelect alone = table(state, "only_a");
        assertTrue(common.isSelected() && common.isEnabled());
        // only_a exists only in dba, so it starts unselected and cannot be enabled, while items,
        // present in both, is selected and enabled.
        assertFalse(alone.isSelected() || alone.isEnabled());
        // The default key is the primary key on id; the second possible index is the unique one on
        // code.
        assertEquals(List.of("id"), keys(common));
        assertEquals(2, common.getPossibleIndexes().size());

        // The index combo and the check boxes of the tree change what is compared.
        Ui.onEdt(() -> tree.setValueAt(common.getPossibleIndexes().get(1), 1, 1));
        assertEquals(List.of("code"), keys(common));
        assertSame(common.getPossibleIndexes().get(1), common.getIndexForSelection().get());
        Ui.onEdt(() -> tree.expandRow(1));
        // Expanding the items row lists its columns below it, and row 3 holds name.
        assertEquals("name", Ui.onEdt(() -> tree.getPathForRow(3).getLastPathComponent().toString()));
        Robot robot = new Robot();
        // A click in column 0 clears name's check box; a click in column 1 marks it as key and
        // selects it again.
        clickCell(robot, tree, 3, 0);
        Ui.waitFor(() -> !column(common, "name").isSelected(), "the name column to be unchecked");
        clickCell(robot, tree, 3, 1);
        Ui.waitFor(() -> column(common, "name").isSelectedForPK() && column(common, "name").isSelected(), "the key mark");
    }

    private static TableSelect table(State state, String name) {
        return state.getDatabaseCompare().getTablesForSelect().stream().filter(t -> t.getTableName().endsWith("." + name)).findFirst().get();
    }

    private static CompareColumn column(TableSelect table, String name) {
        return table.getColumns().stream().filter(c -> c.getName().equals(name)).findFirst().get();
    }

    private static List<String> keys(TableSelect table) {
        return table.getColumns().stream().filter(CompareColumn::isSelectedForPK).map(CompareColumn::getName).collect(Collectors.toList());
    }

    /**
     * A real mouse click where the row's check box is drawn.
     */
    private static void clickCell(Robot robot, JYTreeTable tree, int row, int column) {
        Point p = Ui.onEdt(() -> {
            Rectangle cell = tree.getCellRect(row, column, false);
            // In column 0 the box is drawn at the left of the tree node's bounds, so the click
            // lands 8 pixels in; in other columns it lands mid-cell. Robot moves in screen
            // coordinates, hence the conversion below.
            int x = column == 0 ? tree.getHierarchyRenderer().getRowBounds(row).x + 8 : cell.width / 2;
            Point onScreen = new Point(cell.x + x, cell.y + cell.height / 2);
            javax.swing.SwingUtilities.convertPointToScreen(onScreen, tree);
            return onScreen;
        });
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Waits until the press and release have been processed before the caller checks the
        // result.
        robot.waitForIdle();
    }
}

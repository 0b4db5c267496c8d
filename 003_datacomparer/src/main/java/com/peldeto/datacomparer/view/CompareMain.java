/*
 * Drives the Swing workflow for comparing data. `main` loads the saved configuration, makes sure
 * at least one server exists, and then loops between a modal chooser dialog and a result window.
 * The chooser lets the user pick queries, single tables or whole databases.
 * `CompareStateProcessor` turns the chosen `State` into `CompareSetting` objects, and
 * `compareStuff` runs each one on the shared `ES` pool, passing every `ICompareResult` to
 * `processResult`, which appends rows to that setting's table model. Closing the result window
 * reopens the chooser with the same `State`, while cancelling runs the exit callback. Background
 * work always hands UI changes back to the event thread through `SwingUtilities.invokeLater`.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.meta.GsonFactory;
import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareIndex;
import com.peldeto.datacomparer.model.CompareRunStatus;
import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.ServerChooserConfig;
import com.peldeto.datacomparer.model.Tuple;
import com.peldeto.datacomparer.resultset.CancellableStatementWrapper;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.Diff;
import com.peldeto.datacomparer.resultset.DiffDetails;
import com.peldeto.datacomparer.resultset.DiffRow;
import com.peldeto.datacomparer.resultset.QueryUtil;
import com.peldeto.datacomparer.resultset.QueryUtil.ValueHolder;
import com.peldeto.datacomparer.resultset.RowData;
import com.peldeto.datacomparer.resultset.RowDataCreator;
import com.peldeto.datacomparer.resultset.compare.ICompareResult;
import com.peldeto.datacomparer.resultset.compare.ResultSetComparer;
import com.peldeto.datacomparer.resultset.sync.SyncSetting;
import com.peldeto.datacomparer.resultset.sync.SyncSettingHandler;
import com.peldeto.datacomparer.view.columns.ColumnDiffView;
import com.peldeto.datacomparer.view.databases.ButtonColumn;
import com.peldeto.datacomparer.view.databases.CheckBoxRenderer;
import com.peldeto.datacomparer.view.databases.ColumnComparePKRenderer;
import com.peldeto.datacomparer.view.databases.CompareIndexCellEditor;
import com.peldeto.datacomparer.view.databases.DatabaseCompareResultView;
import com.peldeto.datacomparer.view.databases.DatabaseCompareTreeTableModel;
import com.peldeto.datacomparer.view.databases.TableSelect;
import com.peldeto.datacomparer.view.databases.TreeTableCellEditor;
import com.peldeto.datacomparer.view.servers.ServerAddEditController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultRowSorter;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class CompareMain {

    public final static Color GRID_COLOR = new Color(0xDF, 0xDC, 0xD6);
    /**
     * Relative file name, so the configuration is read and written in the process's working
     * directory: the constructor reads it once and `saveConfig` rewrites it whole.
     */
    private final static String CONFIG_FILE_NAME = "differ.json";
    /**
     * One shared pool for every background job here: database and table listing, column loading
     * and the comparison runs. Work-stealing pools use daemon threads, so the exit callback ends
     * the process with `System.exit`.
     */
    public static ExecutorService ES = Executors.newWorkStealingPool();

    /**
     * Holds the persisted `State` and server list. `getInitialCompareState` hands out
     * `config.getState()` itself, so edits the dialogs make to that state are what `saveConfig`
     * later writes.
     */
    private ServerChooserConfig config;

    /**
     * The look and feel is set before any component is built so every dialog picks it up. If the
     * first server pick ends without OK, `main` just returns. Otherwise the chooser/result loop
     * runs until the user cancels, and the callback then saves `differ.json` and exits.
     */
    public static void main(String[] args) throws Exception {
        UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        CompareMain ct = new CompareMain();

        State state = ct.getInitialCompareState();
        if (!state.isOk()) {
            return;
        }
        ct.getColumnsFromSources(state, () -> {
            ct.saveConfig();
            System.exit(0);
        });
    }

    /**
     * Stored as the last cell of every result row by `processResult` and read back by the sync
     * toggle. It carries the group's result together with per-row flags for diffs, missing sides
     * and the columns that differ.
     */
    public class ResultWrapper {
        ICompareResult result;
        boolean hasDiffs;
        boolean alone;
        boolean hasDiffsAndMissing;
        boolean missing;
        Set<Integer> colDiffs = new HashSet<>();

        public Set<Integer> getColDiffs() {
            return colDiffs;
        }

        public ICompareResult getResult() {
            return result;
        }

        public boolean hasDiffs() {
            return hasDiffs;
        }

        /**
         * True both for a row whose group matched on only one side and for a placeholder row
         * standing in for a source that has no matching row.
         */
        public boolean isHasMissing() {
            if (alone || missing) {
                return true;
            }
            return false;
        }

        public boolean isMissing() {
            return missing;
        }

        public boolean isAlone() {
            return alone;
        }

        public boolean hasDiffsAndMissing() {
            return hasDiffsAndMissing;
        }

        @Override
        public String toString() {
            return result.toString();
        }
    }

    /**
     * Builds the modal chooser with three tabs (queries, one table set, whole databases) and
     * blocks in `setVisible` until it closes. Every edit writes straight into `state`, so the
     * choices survive the next round of the loop. On return, `state.isOk()` is true only if OK was
     * pressed.
     */
    public void getItemsToChooseForState(State state) {
        ChooseItems itemsView = new ChooseItems();
        JDialog jf = new JDialog((JFrame) null, "Choose items to compare", true);
        jf.setIconImage(IconUtils.getIcon("compare_large.png").getImage());
        jf.setMinimumSize(new Dimension(800, 600));
        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The server toolbar is shown only when the state allows editing servers.
        itemsView.jToolBar1.setVisible(state.isAllowServerEdit());
        jf.getContentPane().add(itemsView);
        // The tab is set from the saved compare type before the change listener is attached. From
        // then on, every tab switch writes the new type back into `state`.
        selectCorrectTab(state, itemsView);
        itemsView.itemsTab.addChangeListener(cl -> {
            selectCorrectType(state, itemsView);
        });
        // Cleared first, so closing the window from the title bar counts as a cancel. Only the OK
        // button sets it back to true.
        state.setOk(false);
        itemsView.OKButton.addActionListener(al -> {
                state.setOk(true);
                jf.setVisible(false);
                jf.dispose();

        });
        itemsView.cancelButton.addActionListener(al -> {
            state.setOk(false);
            jf.setVisible(false);
            jf.dispose();
        });
        itemsView.serverEditButton.addActionListener(al -> {
            pickAServer(state);
        });
        itemsView.serverEditButton.setIcon(IconUtils.getIcon("database.png"));

        // Saved queries already live in `state`, so their panels are built with `addStates` false
        // to avoid adding them a second time.
        for (int i = 0; i < state.getQueryCompare().getStates().size(); i++) {
            addQueryPanel(state, state.getQueryCompare().getStates().get(i), itemsView,false);
        }
        itemsView.addQueryButton.addActionListener(al -> {
            // A new query starts on the first server. This expects at least one server, because
            // `get(0)` throws on an empty list.
            SingleQuery qs = new SingleQuery("", state.getServers().get(0));
            addQueryPanel(state, qs, itemsView,true);
        });

        JComboBox<Server> tableServerCombo = itemsView.singleTableCompare1.getTableServersCombo();
        tableServerCombo.setRenderer(new ServerListCellRenderer(state));
        ComboBoxModel<Server> model = new DefaultComboBoxModel<>(new Vector<>(state.getServers()));
        tableServerCombo.setModel(model);
        JComboBox<String> tableDatabaseCombo = itemsView.singleTableCompare1.getTableDatabaseCombo();
        // When a server is picked, its database names are fetched off the event thread, then the
        // database combo's model is swapped on the event thread. The last used database is
        // reselected if this server has it, otherwise the first one. That selection fires the
        // database combo's listener, which loads the table list.
        tableServerCombo.addActionListener(alInner -> {
            Server s = (Server) tableServerCombo.getSelectedItem();
            if (s != null) {

                ES.submit(() -> {
                    // Written from the pool thread, so the remembered server is updated even if
                    // listing its databases fails.
                    state.getTableCompare().setLastSelectedServer(s);
                    try {

                        List<String> dbs = s.getDatabases();
                        DefaultComboBoxModel model1 = new DefaultComboBoxModel(new Vector<>(dbs));
                        SwingUtilities.invokeLater(() -> {
                            tableDatabaseCombo.setModel(model1);

                            if (dbs.size() > 0) {
                                if (dbs.contains(state.getTableCompare().getLastSelectedDatabase())) {
                                    tableDatabaseCombo.setSelectedItem(state.getTableCompare().getLastSelectedDatabase());
                                } else {
                                    tableDatabaseCombo.setSelectedItem(dbs.get(0));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // On failure the database combo keeps its previous model.
                        e.printStackTrace();
                    }
                });
            }
        });
        // Source list for the chosen database. The hidden column 0 holds the `CompareTable`
        // itself, and the visible columns show plain schema and name strings.
        DefaultTableModel dm = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        dm.addColumn("Data");
        dm.addColumn("Schema");
        dm.addColumn("Name");
        JXTable tableList = itemsView.singleTableCompare1.getTableList();
        tableList.setGridColor(GRID_COLOR);
        tableList.setModel(dm);
        tableList.getColumnExt(0).setVisible(false);

        // Tables chosen for comparison. All three cells of a row hold the same `CompareTable`:
        // column 0 is rendered as its server, column 1 as its database, and column 2 as text. The
        // list is prefilled from the saved state.
        DefaultTableModel dm2 = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        dm2.addColumn("Server");
        dm2.addColumn("Db");
        dm2.addColumn("Name");
        for (int index = 0; index < tableList.getColumnCount(); index++) {
            tableList.getColumnExt(index).setCellRenderer(new BorderedCellRenderer());
        }
        JXTable tableListTo = itemsView.singleTableCompare1.getTableListTo();
        tableListTo.setGridColor(GRID_COLOR);
        tableListTo.setModel(dm2);
        for (CompareTable ct : state.getTableCompare().getTables()) {
            dm2.addRow(new Object[]{ct, ct, ct.tableSchema+"."+ct.tableName});
        }

        for (int index = 0; index < tableListTo.getColumnCount(); index++) {
            if (index == 0) {
                tableListTo.getColumnExt(index).setCellRenderer(new ServerTableRenderer(state));
            } else if (index == 1) {
                tableListTo.getColumnExt(index).setCellRenderer(new DefaultTableCellRenderer() {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        if (value instanceof CompareTable) {
                            setText(((CompareTable) value).database);
                        }
                        return this;
                    }
                });

            } else {
                tableListTo.getColumnExt(index).setCellRenderer(new BorderedCellRenderer());
            }
        }
        // Remembers the last table added, so that after switching to another server or database a
        // table with the same schema and name is preselected. This makes picking the same table on
        // several servers quick.
        ValueHolder<CompareTable> lastTable = new ValueHolder<>();
        // Converts each selected view row to a model row before reading it, so sorting the list
        // does not pick the wrong table. Each pick is appended to both the visible list and
        // `state`. Adding the same table again appends another row.
        ActionListener addListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent al) {


                int[] rows = tableList.getSelectedRows();

                for (int i = 0; i < rows.length; i++) {
                    Vector value = (Vector) dm.getDataVector().get(tableList.convertRowIndexToModel(rows[i]));
                    if (value != null) {
                        CompareTable ct = (CompareTable) value.get(0);
                        dm2.addRow(new Object[]{ct, ct, ct.tableSchema+"."+ct.tableName});
                        state.getTableCompare().getTables().add(ct);
                        lastTable.setValue(ct);
                    }
                }
            }
        };
        tableList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                JTable table = (JTable) mouseEvent.getSource();
                Point point = mouseEvent.getPoint();
                int row = table.rowAtPoint(point);
                // Fires on every even click count (2, 4, …), so a fast triple click adds once, not
                // twice. It also needs a selection and a row under the pointer. The event is
                // consumed after the add.
                if (mouseEvent.getClickCount() >= 2 && mouseEvent.getClickCount() % 2 == 0
                        && table.getSelectedRow() != -1 && row != -1) {
                    addListener.actionPerformed(new ActionEvent(mouseEvent.getSource(), mouseEvent.getID(), "click"));
                    mouseEvent.consume();
                }

            }
        });
        itemsView.singleTableCompare1.getAddTableButton().addActionListener(addListener);
        // Walks the selected view rows from last to first and converts each to a model index just
        // before removing it. Deleting a row further down never shifts the view indexes still
        // waiting to be processed. The matching `CompareTable` is removed from `state` by
        // equality.
        ActionListener removeListener = al -> {
            int[] rows = tableListTo.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--) {
                int row = tableListTo.convertRowIndexToModel(rows[i]);
                Vector v = (Vector) dm2.getDataVector().get(row);
                CompareTable ct = (CompareTable) v.get(0);
                dm2.removeRow(row);
                state.getTableCompare().getTables().remove(ct);
            }
        };
        itemsView.singleTableCompare1.getRemoveTableButton().addActionListener(removeListener);
        tableListTo.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                JTable table = (JTable) mouseEvent.getSource();
                Point point = mouseEvent.getPoint();
                int row = table.rowAtPoint(point);
                // Removal triggers only on exactly two clicks, unlike the add handler.
                if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1 && row != -1) {
                    removeListener.actionPerformed(new ActionEvent(mouseEvent.getSource(), mouseEvent.getID(), "click"));
                }

            }
        });

        // Records the pair as last used and lists its tables on the pool. The list is then rebuilt
        // on the event thread, and the first table whose schema and name match `lastTable` is
        // selected and scrolled into view. A listing error empties the list.
        tableDatabaseCombo.addActionListener(a -> {
            Server s = (Server) tableServerCombo.getSelectedItem();
            String db = (String) tableDatabaseCombo.getSelectedItem();
            if (s == null || db == null) {
                return;
            }

            state.getTableCompare().setLastSelectedDatabase(db);
            state.getTableCompare().setLastSelectedServer(s);
            ES.submit(() -> {
                try {
                    List<CompareTable> tables = s.getTables(db, true, false, true);
                    SwingUtilities.invokeLater(() -> {
                        dm.getDataVector().clear();
                        dm.fireTableDataChanged();
                        int indexSelected = -1;
                        for (int tableIndex = 0; tableIndex < tables.size(); tableIndex++) {
                            CompareTable t = tables.get(tableIndex);
                            dm.addRow(new Object[]{t, t.tableSchema, t.tableName});
                            // `Objects.equals` keeps null schema or table names from throwing, and
                            // only the first match is taken.
                            if (indexSelected == -1 && lastTable.getValue() != null && Objects.equals(lastTable.value.tableSchema, t.tableSchema) && Objects.equals(lastTable.value.tableName, t.tableName)) {
                                indexSelected = tableIndex;
                            }
                        }
                        dm.fireTableDataChanged();
                        if (indexSelected >= 0) {
                            indexSelected = tableList.convertRowIndexToView(indexSelected);
                            tableList.addRowSelectionInterval(indexSelected, indexSelected);
                            tableList.scrollRowToVisible(indexSelected);
                        }


                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    SwingUtilities.invokeLater(() -> dm.setRowCount(0));
                }
            });
        });
        // Prefers the last used server if it is still configured, else the first server, else
        // null. `setSelectedItem` fires the server listener above, so the databases load at once;
        // with null the listener does nothing. It comes after the database listener, which then
        // loads the tables of the database chosen.
        Server previousServer = state.getServers().size() > 0 ? state.getServers().get(0) : null;
        if (state.getServers().contains(state.getTableCompare().getLastSelectedServer())) {
            previousServer = state.getTableCompare().getLastSelectedServer();
        }
        tableServerCombo.setSelectedItem(previousServer);
        // Databases tab: choosing a server lists its databases in a one-column table. Each cell is
        // a `CompareServerDatabase` pairing that server with a database name.
        JComboBox<Server> tableServerCombo2 = itemsView.compareDatabasesView.getServerBox();
        ComboBoxModel<Server> model2 = new DefaultComboBoxModel<>(new Vector<>(state.getServers()));
        tableServerCombo2.setModel(model2);
        tableServerCombo2.setRenderer(new ServerListCellRenderer(state));
        DefaultTableModel databasesCompareModel = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        databasesCompareModel.addColumn("Database");
        JXTable serverDatabasesFrom = itemsView.compareDatabasesView.getServerDatabasesFrom();
        serverDatabasesFrom.setGridColor(GRID_COLOR);
        serverDatabasesFrom.setModel(databasesCompareModel);
        tableServerCombo2.addActionListener(al -> {
            Server s = (Server) tableServerCombo2.getSelectedItem();
            if (s != null) {
                ES.submit(() -> {
                    try {
                        List<String> dbs = s.getDatabases();
                        SwingUtilities.invokeLater(() -> {
                            databasesCompareModel.getDataVector().clear();
                            databasesCompareModel.fireTableDataChanged();
                            for (String ss : dbs) {
                                CompareServerDatabase cs = new CompareServerDatabase();
                                cs.server = s;
                                cs.database = ss;
                                databasesCompareModel.addRow(new Object[]{cs});
                            }
                            databasesCompareModel.fireTableDataChanged();
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
        // Selecting index 0 fires the listener above, so the first server's databases are listed
        // as soon as the dialog opens.
        if (state.getServers().size() > 0) {
            tableServerCombo2.setSelectedIndex(0);
        }
        // Chosen server/database pairs. The hidden column 0 holds the pair object and the others
        // show its server and database. It is prefilled from the saved state.
        DefaultTableModel databasesCompareModelTo = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        databasesCompareModelTo.addColumn("Data");
        databasesCompareModelTo.addColumn("Server");
        databasesCompareModelTo.addColumn("Database");
        JXTable serverDatabasesTo = itemsView.compareDatabasesView.getServerDatabasesTo();
        serverDatabasesTo.setGridColor(GRID_COLOR);
        serverDatabasesTo.setModel(databasesCompareModelTo);
        serverDatabasesTo.getColumnExt(1).setCellRenderer(new ServerTableRenderer(state));
        serverDatabasesTo.getColumnExt(0).setVisible(false);
        for (CompareServerDatabase ct : state.getDatabaseCompare().getCompareServerDatabases()) {
            databasesCompareModelTo.addRow(new Object[]{ct, ct.server, ct.database});
        }

        // Adds each selected source pair to the chosen list and to `state`. Before adding, it
        // compares the pair with `equals` against the rows already listed.
        ActionListener addServerDatabaseListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent al) {


                int[] rows = serverDatabasesFrom.getSelectedRows();

                outer:
                for (int i = 0; i < rows.length; i++) {
                    Vector value = (Vector) databasesCompareModel.getDataVector().get(serverDatabasesFrom.convertRowIndexToModel(rows[i]));
                    if (value != null) {
                        CompareServerDatabase ct = (CompareServerDatabase) value.get(0);


                        for (Object v : databasesCompareModelTo.getDataVector()) {
                            if (((Vector) v).get(0).equals(ct)) {
                                continue outer;
                            }

                        }

                        databasesCompareModelTo.addRow(new Object[]{ct, ct.server, ct.database});
                        state.getDatabaseCompare().getCompareServerDatabases().add(ct);

                    }
                }
            }
        };

        serverDatabasesFrom.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                JTable table = (JTable) mouseEvent.getSource();
                Point point = mouseEvent.getPoint();
                int row = table.rowAtPoint(point);
                if (mouseEvent.getClickCount() >= 2 && mouseEvent.getClickCount() % 2 == 0
                        && table.getSelectedRow() != -1 && row != -1) {
                    addServerDatabaseListener.actionPerformed(new ActionEvent(mouseEvent.getSource(), mouseEvent.getID(), "click"));
                    mouseEvent.consume();
                }

            }
        });
        itemsView.compareDatabasesView.getAddServerDbButton().addActionListener(addServerDatabaseListener);
        // Same last-to-first removal as for single tables, keeping the view indexes still to be
        // processed valid while rows are deleted.
        ActionListener removeServerDbListener = al -> {
            int[] rows = serverDatabasesTo.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--) {
                int row = serverDatabasesTo.convertRowIndexToModel(rows[i]);
                Vector v = (Vector) databasesCompareModelTo.getDataVector().get(row);
                CompareServerDatabase ct = (CompareServerDatabase) v.get(0);
                databasesCompareModelTo.removeRow(row);
                state.getDatabaseCompare().getCompareServerDatabases().remove(ct);
            }
        };
        itemsView.compareDatabasesView.getRemoveServerDbButton().addActionListener(removeServerDbListener);
        serverDatabasesTo.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                JTable table = (JTable) mouseEvent.getSource();
                Point point = mouseEvent.getPoint();
                int row = table.rowAtPoint(point);
                if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1 && row != -1) {
                    removeServerDbListener.actionPerformed(new ActionEvent(mouseEvent.getSource(), mouseEvent.getID(), "click"));
                }

            }
        });
        // The tree starts empty. If the saved state already has a table selection from an earlier
        // load, it is shown straight away instead of being loaded again.
        DatabaseCompareTreeTableModel dt = new DatabaseCompareTreeTableModel(new ArrayList<>());
        JYTreeTable treeForDatabases = itemsView.compareDatabasesView.getTableCompareTree();
        treeForDatabases.setRootVisible(false);
        treeForDatabases.setTreeTableModel(dt);
        treeForDatabases.setTreeCellRenderer(new CheckBoxRenderer());
        treeForDatabases.setCellEditorForTreeColumn(new TreeTableCellEditor(treeForDatabases.getHierarchyRenderer()));
        treeForDatabases.setDefaultEditor(CompareIndex.class, new CompareIndexCellEditor());

        if (state.getDatabaseCompare().getTablesForSelect().size() > 0) {
            populateDatabaseTree(treeForDatabases, state);
        }
        // Does nothing when no pairs are chosen. Otherwise the glass pane blocks the dialog while
        // a pool thread lists the tables of every pair and groups them by case-insensitive schema
        // and name across databases. A pair whose listing fails is skipped with its stack trace
        // printed. The finally block always removes the glass pane on the event thread, even on
        // failure.
        itemsView.compareDatabasesView.getLoadTablesButton().addActionListener(al -> {
            if (databasesCompareModelTo.getRowCount() == 0) {
                return;
            }
            DisabledGlassPane ds = new DisabledGlassPane();
            jf.setGlassPane(ds);
            ds.activate("Loading tables...");
            ES.submit(() -> {
                try {
                    Vector v = databasesCompareModelTo.getDataVector();
                    Map<String, List<CompareTable>> tablesByName = new HashMap<>();
                    Map<CompareServerDatabase, List<CompareTable>> tables = new HashMap<>();
                    for (Object data : v) {
                        Vector vx = (Vector) data;
                        CompareServerDatabase cd = (CompareServerDatabase) vx.get(0);
                        try {
                            List<CompareTable> tables2 = cd.server.getTables(cd.database, true, true, false);
                            tables.put(cd, tables2);
                            // The key ignores case: for example `dbo.Orders` from one database and
                            // `DBO.orders` from another both land under `dbo.orders` and are
                            // compared with each other.
                            tables2.forEach(c -> tablesByName.computeIfAbsent(c.tableSchema.toLowerCase() + "." + c.tableName.toLowerCase(), x -> new ArrayList<>()).add(c));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    List<TableSelect> tablesForSelect = new ArrayList<>();
                    for (String key : tablesByName.keySet()) {
                        List<CompareTable> vx = tablesByName.get(key);
                        TableSelect ts = new TableSelect();
                        // A table is checked and enabled only when it exists in at least two
                        // chosen databases. A table found in just one is still listed, but
                        // disabled.
                        ts.setSelected(vx.size() > 1);
                        ts.setEnabled(vx.size() > 1);
                        ts.getTableCompare().getTables().addAll(vx);
                        if (vx.size() > 1) {
                            // Groups the columns of all matching tables by lower-cased name.
                            // `LinkedHashMap` keeps the order in which names first appear.
                            Map<String, List<CompareColumn>> cols = new LinkedHashMap<>();
                            for (CompareTable ct : vx) {
                                for (CompareColumn cc : ct.getColumns()) {
                                    cols.computeIfAbsent(cc.getName().toLowerCase(), x -> new ArrayList<>()).add(cc);
                                }
                            }
                            Set<String> columnsThatExist = new HashSet<>();
                            for (String colName : cols.keySet()) {
                                List<CompareColumn> val = cols.get(colName);
                                // A column is preselected only when it appears once per chosen
                                // pair. For example, with three pairs, a column found in two
                                // tables is enabled but unchecked, while one found in all three is
                                // checked. `v.size()` also counts pairs whose table listing
                                // failed.
                                boolean allcolumns = val.size() == v.size();
                                // The tree gets a copy built from the first occurrence's name and
                                // id, owned by `ts`, so selection flags set in the tree do not
                                // touch the source columns.
                                CompareColumn cx = val.get(0);
                                CompareColumn copy = new CompareColumn(cx.getName(), cx.getColumn_id());
                                copy.setSelected(allcolumns);
                                copy.setParentTable(ts);
                                copy.setEnabled(ts.isEnabled() && val.size() > 1);
                                ts.getColumns().add(copy);
                                // Only columns shared by at least two tables count as existing,
                                // and unique indexes are matched against this set.
                                if (copy.isEnabled()) {
                                    columnsThatExist.add(copy.getName().toLowerCase());
                                }
                            }

                            // A table with no shared column is unchecked and disabled even when it
                            // exists in several databases.
                            ts.setSelected(ts.isSelected() && columnsThatExist.size() > 0);
                            ts.setEnabled(ts.isEnabled() && columnsThatExist.size() > 0);
                            // Index candidates come from the first table's indexes only, tried in
                            // their listed order and unique ones only. An index qualifies when
                            // every one of its columns is in `columnsThatExist`. Each qualifying
                            // index becomes a possible choice, and the first one becomes the
                            // default.
                            CompareTable ctable = vx.get(0);
                            CompareIndex chosenIndex = null;
                            Set<String> chosenIndexColumns = new HashSet<>();
                            for (int i = 0; i < ctable.indexes.size(); i++) {
                                CompareIndex index = ctable.indexes.get(i);
                                if (index.isUnique()) {
                                    System.out.println("Trying index: " + index + " for " + ts.getTableName());
                                    int colsThatExists = 0;
                                    for (int j = 0; j < index.getIndexColumns().size(); j++) {
                                        CompareColumn col = index.getIndexColumns().get(j);
                                        if (columnsThatExist.contains(col.getName().toLowerCase())) {
                                            colsThatExists++;
                                            // Only the first accepted index gives the key.
                                            if (chosenIndex == null) {
                                                chosenIndexColumns.add(col.getName().toLowerCase());
                                            }
                                        }
                                    }
                                    if (colsThatExists == index.getIndexColumns().size()) {
                                        CompareIndex compareIndex = new CompareIndex(index, ts);
                                        ts.getPossibleIndexes().add(compareIndex);
                                        if (chosenIndex == null) {
                                            chosenIndex = compareIndex;
                                        }
                                    } else if (chosenIndex == null) {
                                        // A partially matching index is rejected, and the column
                                        // names collected for the key are discarded.
                                        chosenIndexColumns.clear();
                                    }
                                }
                            }
                            // Columns named in the collected key set are marked as primary-key
                            // columns, and the chosen index is preset. When no unique index
                            // qualifies, no key is preselected.
                            if (chosenIndex != null) {
                                for (int c = 0; c < ts.getColumns().size(); c++) {
                                    CompareColumn col = ts.getColumns().get(c);
                                    if (chosenIndexColumns.contains(col.getName().toLowerCase())) {
                                        col.setSelectedForPK(true);
                                    }
                                }
                                ts.setIndexForSelection(Optional.of(chosenIndex));
                            }

                        }
                        tablesForSelect.add(ts);
                    }
                    // The saved selection is replaced as a whole. The tree is then rebuilt on the
                    // event thread from that list.
                    state.getDatabaseCompare().getTablesForSelect().clear();
                    state.getDatabaseCompare().getTablesForSelect().addAll(tablesForSelect);

                    SwingUtilities.invokeLater(() -> {

                        populateDatabaseTree(treeForDatabases, state);
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    SwingUtilities.invokeLater(() -> {
                        ds.deactivate();
                    });
                }
            });
        });
        // Closing via the title bar saves the configuration first. Because the dialog is modal,
        // `setVisible(true)` returns only after it is hidden or disposed.
        jf.pack();
        jf.setLocationRelativeTo(null);
        jf.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                saveConfig();
                jf.dispose();
            }
        });
        jf.setVisible(true);

    }

    /**
     * Sorts the state's list in place: checked tables first (`false` orders before `true`, hence
     * the negation), then by case-insensitive name. A fresh tree model is built from the list,
     * column 1 gets the key renderer, and column 2 becomes a button column with an empty label.
     * The root and each first-level node are expanded so columns show without clicking.
     */
    private void populateDatabaseTree(JYTreeTable treeForDatabases, State s) {
        List<TableSelect> tablesForSelect = s.getDatabaseCompare().getTablesForSelect();
        tablesForSelect.sort(Comparator.comparing((TableSelect f) -> !f.isSelected())
                .thenComparing((TableSelect f) -> f.getTableName().toLowerCase()));
        DatabaseCompareTreeTableModel dt2 = new DatabaseCompareTreeTableModel(tablesForSelect);
        treeForDatabases.setTreeTableModel(dt2);
        treeForDatabases.getColumnModel().getColumn(1).setCellRenderer(new ColumnComparePKRenderer());
        new ButtonColumn(treeForDatabases, 2, x -> {
            return "";
        });
        TreeTableNode root = (TreeTableNode) dt2.getRoot();
        treeForDatabases.expandPath(new TreePath(root));

        for (int i = 0; i < root.getChildCount(); i++) {
            TreeTableNode sub = (TreeTableNode) root.getChildAt(i);
            treeForDatabases.expandPath(new TreePath(new Object[]{root, sub}));
        }
    }

    /**
     * One round of the main loop. The blocking chooser runs first, then the processor resolves the
     * chosen items. Cancel, or OK with nothing to compare, ends in `onExit`. A request to pick the
     * source again reopens the chooser later on the event thread. Otherwise a result window opens,
     * and its close event starts the next round with the same state.
     */
    public void getColumnsFromSources(State state, Runnable onExit) {
        getItemsToChooseForState(state);

        if (!state.isOk()) {
            onExit.run();
            return;
        }
        CompareStateProcessor processor = new CompareStateProcessor();
        CompareStateProcessor.ProcessQueriesResult output = processor.getColumnsFromSource(state);
        boolean bailed = false;
        switch (output.result) {
            case CANCEL:
                onExit.run();
                bailed = true;
                break;

            case OK:

                if (state.getCompareType() == State.CompareType.DATABASES) {
                    // Databases mode checks the list of compares, while the other modes check the
                    // columns of the single compare.
                    if (output.getCompares().size() == 0) {
                        onExit.run();
                        bailed = true;
                    }
                } else {
                    if (output.getCompare().getColumnsCompare().size() == 0) {
                        onExit.run();
                        bailed = true;
                    }
                }
                break;

            case REPICK_SOURCE:
                // Deferred with `invokeLater`, so this call returns before the chooser opens
                // again.
                SwingUtilities.invokeLater(() -> {
                    getColumnsFromSources(state, onExit);
                });
                return;

        }
        if (bailed) {
            return;
        }

        JFrame fj = new JFrame("View diffs");
        {
            fj.setIconImage(IconUtils.getIcon("compare_large.png").getImage());
            // `compareStuff` sets `DISPOSE_ON_CLOSE`, so `windowClosed` fires when the user closes
            // the results, and that reopens the chooser.
            fj.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    SwingUtilities.invokeLater(() -> {
                        getColumnsFromSources(state, onExit);
                    });
                }
            });
        }
        compareStuff(fj, state, output.getCompares());
    }

    /**
     * Maps the tab index to the compare type; the mapping must match `selectCorrectTab`. Any other
     * index leaves the type unchanged.
     */
    private void selectCorrectType(State state, ChooseItems itemsView) {
        int tab = itemsView.itemsTab.getModel().getSelectedIndex();
        switch (tab) {
            case 0:
                state.setCompareType(State.CompareType.QUERY);
                break;
            case 1:
                state.setCompareType(State.CompareType.TABLE);
                break;
            case 2:
                state.setCompareType(State.CompareType.DATABASES);
                break;
        }
    }

    private void selectCorrectTab(State state, ChooseItems itemsView) {
        switch (state.getCompareType()) {
            case QUERY:
                itemsView.itemsTab.setSelectedIndex(0);
                break;
            case TABLE:
                itemsView.itemsTab.setSelectedIndex(1);
                break;
            case DATABASES:
                itemsView.itemsTab.setSelectedIndex(2);
                break;
        }
    }

    /**
     * Builds an editor panel bound to one `SingleQuery`: text edits, the server choice and column
     * loading all write into `qs`. With `addStates` true, the query is also appended to `state`
     * and the view scrolls to it. The remove button detaches it from both the panel list and
     * `state`.
     */
    private QueryPanelView addQueryPanel(State state, SingleQuery qs, ChooseItems itemsPanel, boolean addStates) {
        QueryPanelView comp = new QueryPanelView();
        if (addStates) {
            state.getQueryCompare().getStates().add(qs);
        }
        comp.queryPaneText.setSyntaxEditingStyle("text/sql");


        comp.queryPaneText.setText(qs.getQuery());
        TextAreaUtils.configure(comp.queryPaneText);
        comp.serverCombo.setRenderer(new ServerListCellRenderer(state));

        // Every insert or delete copies the whole text into `qs`, so the state is current whenever
        // OK is pressed. `changedUpdate` reports attribute changes, not text changes, so it has
        // nothing to copy.
        comp.queryPaneText.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateState();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateState();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

            }

            void updateState() {
                qs.setQuery(comp.queryPaneText.getText());
            }
        });
        comp.serverCombo.addActionListener(alInner -> {
            qs.setServer((Server) comp.serverCombo.getSelectedItem());
        });
        comp.resultColumnsTable.setModel(qs.getTableModel());
        comp.resultColumnsTable.setGridColor(GRID_COLOR);
        for (int i = 0; i < qs.getTableModel().getColumnCount(); i++) {
            comp.resultColumnsTable.getColumnModel().getColumn(i).setCellRenderer(new BorderedCellRenderer());
        }

        comp.hideColumnsButton.addActionListener(al -> {
            comp.resultTableScroll.setVisible(false);
            comp.revalidate();
        });
        comp.loadColumnsButton.addActionListener(new ActionListener() {
            // The previous column load is kept per panel, and a new click cancels it with
            // interruption before starting another. This keeps a slow earlier load from finishing
            // after a newer one.
            Future<?> f = null;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (f != null) {
                    f.cancel(true);
                }
                comp.resultTableScroll.setVisible(true);
                comp.revalidate();
                f = ES.submit(() -> {
                    qs.reloadTableModel(true);
                });
            }
        });
        // The combo model is a snapshot of the servers at the time the panel is built.
        ComboBoxModel<Server> model = new DefaultComboBoxModel<>(new Vector<>(state.getServers()));
        comp.serverCombo.setModel(model);
        comp.serverCombo.setSelectedItem(qs.getServer());
        comp.resultTableScroll.setVisible(false);
        comp.revalidate();
        itemsPanel.queryScrollPanel.add(comp);
        itemsPanel.queryScrollPanel.revalidate();
        comp.removeQueryButton.addActionListener(alInner -> {
            itemsPanel.queryScrollPanel.remove(comp);
            itemsPanel.queryScrollPanel.revalidate();
            itemsPanel.queryScrollPanel.repaint();
            state.getQueryCompare().getStates().remove(qs);
        });
        if (addStates) {
            // Deferred until after layout, so the scroll bar's maximum already includes the new
            // panel when it is scrolled to the bottom.
            SwingUtilities.invokeLater(() -> {
                comp.queryPaneText.requestFocusInWindow();
                JScrollBar bar = itemsPanel.mainScroll.getVerticalScrollBar();
                bar.setValue(bar.getMaximum());
            });
        }
        return comp;
    }


    /**
     * Opens the result window for the resolved settings and runs them one after another on the
     * pool. `outputs` must not be empty: the first setting decides which show-same, show-missing
     * and show-diff toggles are available and initially on. Each setting gets its own
     * `CompareCreateFromSetting`, which owns a table model. `currentCompare` points at the one
     * being filled or filtered.
     */
    public void compareStuff(JFrame jf, State state, List<CompareSetting> outputs) {
        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        CompareSetting output = outputs.get(0);


        ColumnDiffView dv = new ColumnDiffView();

        JXTable jt = dv.getDiffTable();

        jt.setSortable(true);
        jt.setSortOrderCycle(new SortOrder[]{SortOrder.ASCENDING, SortOrder.DESCENDING, SortOrder.UNSORTED});
        dv.getDisplaySameButton().setSelected(output.isIncludeSame());
        dv.getDisplayMissingButton().setSelected(output.isIncludeMissing());
        dv.getDisplayDiffButton().setSelected(output.isIncludeChanges());
        dv.getDisplaySameButton().setEnabled(output.isIncludeSame());
        dv.getDisplayMissingButton().setEnabled(output.isIncludeMissing());
        dv.getDisplayDiffButton().setEnabled(output.isIncludeChanges());
        dv.getDisplayDiffButton().setIcon(IconUtils.getIcon("not-equal.png"));
        dv.getDisplaySameButton().setIcon(IconUtils.getIcon("equal.png"));
        dv.getDisplayMissingButton().setIcon(IconUtils.getIcon("bin.png"));
        dv.getToggleSyncButton().setIcon(IconUtils.getIcon("sync_buttons.png"));
        jt.putClientProperty("useDTCRColorMemoryHack", false);
        jt.setFillsViewportHeight(true);
        jt.setColumnSelectionAllowed(true);
        jt.setRowSelectionAllowed(true);

        // Reads the toggle buttons live each time it is called, so filters built from it always
        // see the current button states.
        IViewDiffsState diffState = new IViewDiffsState() {
            @Override
            public boolean isDisplaySame() {
                return dv.getDisplaySameButton().isSelected();
            }

            @Override
            public boolean isDisplayMissing() {
                return dv.getDisplayMissingButton().isSelected();
            }

            @Override
            public boolean isDisplayDiff() {
                return dv.getDisplayDiffButton().isSelected();
            }
        };
        ValueHolder<CompareCreateFromSetting> currentCompare = new ValueHolder<>();
        List<CompareCreateFromSetting> ccmList = new ArrayList<>();
        for (CompareSetting out : outputs) {
            CompareCreateFromSetting cm = new CompareCreateFromSetting(out, jt, diffState);
            ccmList.add(cm);
        }


        // The filter toggles and the sync toggle are wired only when the table's sorter is a
        // `DefaultRowSorter`. Each filter button reinstalls the current compare's filter, which
        // makes the sorter evaluate every row again against the new toggle states.
        if (jt.getRowSorter() instanceof DefaultRowSorter) {


            dv.getDisplayDiffButton().addActionListener(al -> {
                DefaultRowSorter<DefaultTableModel, Integer> rs = (DefaultRowSorter<DefaultTableModel, Integer>) jt.getRowSorter();
                rs.setRowFilter(currentCompare.getValue().getFilter());
            });
            dv.getDisplayMissingButton().addActionListener(al -> {
                DefaultRowSorter<DefaultTableModel, Integer> rs = (DefaultRowSorter<DefaultTableModel, Integer>) jt.getRowSorter();
                rs.setRowFilter(currentCompare.getValue().getFilter());
            });
            dv.getDisplaySameButton().addActionListener(al -> {
                DefaultRowSorter<DefaultTableModel, Integer> rs = (DefaultRowSorter<DefaultTableModel, Integer>) jt.getRowSorter();
                rs.setRowFilter(currentCompare.getValue().getFilter());
            });

            // Flips the boolean in column 0 of each selected row and mirrors it into the row's
            // result (the `ResultWrapper` is always the last cell). Rows with a null flag are
            // skipped. One update event then covers the model range from the lowest to the highest
            // touched row, for example rows 4 and 9 give an update of rows 4 to 9.
            dv.getToggleSyncButton().addActionListener(al -> {
                int[] rows = jt.getSelectedRows();
                if (rows.length == 0) {
                    return;
                }
                DefaultTableModel dt = (DefaultTableModel) jt.getModel();
                Vector<Vector> v = dt.getDataVector();
                int minRow = Integer.MAX_VALUE;
                int maxRow = 0;
                for (int row : rows) {
                    row = jt.convertRowIndexToModel(row);
                    if (minRow > row) {
                        minRow = row;
                    }
                    if (maxRow < row) {
                        maxRow = row;
                    }
                    Vector value = v.get(row);
                    if (value != null) {
                        Object vv = value.get(0);
                        if (vv != null) {
                            boolean selectedValue = !((Boolean) vv);
                            value.set(0, selectedValue);
                            ResultWrapper rw = (ResultWrapper) value.get(value.size() - 1);
                            rw.getResult().setSelected(selectedValue);
                        }
                    }
                }

                dt.fireTableRowsUpdated(minRow, maxRow);
            });
        }
        currentCompare.setValue(ccmList.get(0));


        // Set once the run loop ends, so the deferred activation below does not show the
        // "Comparing..." pane if every comparison has already finished.
        AtomicBoolean finished = new AtomicBoolean(false);
        // Collects every statement that is opened so a cancel can reach them. The run loop checks
        // it between settings and before handling results.
        CancellableStatementWrapper wrapper = new CancellableStatementWrapper();
        // Does nothing in query mode. In table and database modes it is replaced with a refresh of
        // the summary table after each setting finishes.
        Runnable performAfterEachCompare = () -> {

        };
        // Table and database modes put a summary table, one row per setting, above the diff table.
        // The divider is set again later because a proportional location has no effect until the
        // split pane is realized on screen.
        if (state.getCompareType() == State.CompareType.DATABASES || state.getCompareType() == State.CompareType.TABLE) {
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

            DatabaseCompareResultView drv = new DatabaseCompareResultView();
            split.setTopComponent(drv);
            split.setBottomComponent(dv);
            split.setDividerLocation(0.2d);
            drv.getSynchronizeButton().setIcon(IconUtils.getIcon("sync.png"));
            drv.getScriptButton().setIcon(IconUtils.getIcon("sql_script.png"));
            SwingUtilities.invokeLater(() -> {
                split.setDividerLocation(0.2d);
                split.repaint();
            });
            // Every cell of a row holds the same `CompareCreateFromSetting`. The renderers below
            // pick the name, status or a counter by column, so the counts shown are always the
            // live values.
            ReadOnlyTableModel rm = new ReadOnlyTableModel();
            rm.addColumn("Object");
            rm.addColumn("Status");
            rm.addColumn("Diffs");
            rm.addColumn("Missing");
            rm.addColumn("Same");
            for (CompareCreateFromSetting compareCreateFromSetting : ccmList) {
                rm.addRow(new Object[]{compareCreateFromSetting, compareCreateFromSetting, compareCreateFromSetting,compareCreateFromSetting,compareCreateFromSetting});
            }

            JXTable compareTable = drv.getDatabaseCompareTable();
            compareTable.setSortOrderCycle(new SortOrder[]{SortOrder.ASCENDING, SortOrder.DESCENDING, SortOrder.UNSORTED});
            compareTable.setGridColor(GRID_COLOR);
            compareTable.setModel(rm);
            compareTable.getColumn(0).setCellRenderer(new BorderedCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    if (value instanceof CompareCreateFromSetting) {
                        // Shows the schema-qualified name of the first table in the setting's
                        // table source. This expects the setting to come from a `TableCompare`.
                        CompareTable compareTable = ((CompareCreateFromSetting) value).getOutput().getParentTableSource().get().getTables().get(0);
                        setText(compareTable.tableSchema+"."+compareTable.tableName);
                    }
                    return this;
                }
            });

            for (int i = 1; i < 5; i++) {
                // Copied into an effectively final local so each anonymous renderer keeps its own
                // column number.
                int colIndex = i;
                compareTable.getColumn(i).setCellRenderer(new BorderedCellRenderer() {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                        if (value instanceof CompareCreateFromSetting) {
                            CompareCreateFromSetting compareTable = (CompareCreateFromSetting) value;
                            switch (colIndex){
                                case 1:
                                    setText(compareTable.getRunStatus().toString());

                                    setIcon(IconUtils.getIcon(compareTable.getRunStatus().getIcon()));

                                    break;
                                case 2:
                                    setText(""+compareTable.getDiffingCount());
                                    break;
                                case 3:
                                    setText(""+compareTable.getMissingCount());
                                    break;
                                case 4:
                                    setText(""+compareTable.getSameCount());
                                    break;
                            }
                        }
                        return this;
                    }
                });
            }
            // The first row is selected before the listener is attached, so that selection binds
            // nothing; the run loop binds the first setting when it ends. Later selections switch
            // the diff table to that setting's model. Events marked as adjusting are ignored, so a
            // drag rebinds only once.
            compareTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            compareTable.setRowSelectionInterval(0, 0);
            compareTable.getSelectionModel().addListSelectionListener(li -> {
                if(li.getValueIsAdjusting()){
                    return;
                }
                int selRow = compareTable.getSelectedRow();
                if (selRow >= 0) {
                    CompareCreateFromSetting o = (CompareCreateFromSetting) compareTable.getValueAt(selRow, 0);
                    if (o != null) {
                        bindTableToCompareSetting(jf, jt, o);
                    }
                }
            });
            jf.getContentPane().add(split);

            // Both buttons hand every setting to `SyncSettingHandler`. One asks for a script, the
            // other for a run, and both use the shared pool.
            drv.getScriptButton().addActionListener(al -> {
                SyncSetting ss = new SyncSetting();
                ss.getSettings().addAll(ccmList);
                ss.setTarget(new SyncSetting.SyncTarget(SyncSetting.SyncTargetType.SCRIPT));
                new SyncSettingHandler().handleInteractive(ss,ES);
            });
            drv.getSynchronizeButton().addActionListener(al -> {
                SyncSetting ss = new SyncSetting();
                ss.getSettings().addAll(ccmList);
                ss.setTarget(new SyncSetting.SyncTarget(SyncSetting.SyncTargetType.RUN));
                new SyncSettingHandler().handleInteractive(ss,ES);
            });
            performAfterEachCompare = rm::fireTableDataChanged;


        } else {
            jf.getContentPane().add(dv);
        }

        jf.setMinimumSize(new Dimension(800, 600));
        jf.pack();
        jf.setLocationRelativeTo(null);
        DisabledGlassPane dg = new DisabledGlassPane(wrapper);
        jf.setGlassPane(dg);

        jf.setVisible(true);
        // Queued after `setVisible`, so the pane is activated once the window is showing, and only
        // if the run has not already finished.
        EventQueue.invokeLater(() -> {
            if (!finished.get())
                dg.activate("Comparing...");

        });
        // An effectively final copy of the callback for use inside the background lambda.
        final Runnable performAfterEachCompare2 = performAfterEachCompare;
        // Runs each setting in turn until cancelled. `currentCompare` is set first so
        // `processResult` fills this setting's model. The queries come from the query source in
        // query mode, or from the table source otherwise; a setting with neither is marked as an
        // error and skipped. Failures inside a setting mark it as an error and the loop moves on.
        ES.submit(() -> {
            NEXT_SETTING:
            for (int sett = 0; sett < ccmList.size() && !wrapper.isCancelled(); sett++) {
                CompareCreateFromSetting ccm = ccmList.get(sett);
                CompareSetting compareSetting = ccm.getOutput();

                currentCompare.setValue(ccm);
                List<SingleQuery> states = null;
                Optional<QueryCompare> qsq = compareSetting.getParentQuerySource();
                Optional<TableCompare> tss = compareSetting.getParentTableSource();

                if (state.getCompareType() == State.CompareType.QUERY && qsq.isPresent()) {
                    states = qsq.get().getStates();
                } else if (tss.isPresent()) {
                    states = tss.get().toQueryCompare().getStates();
                } else {
                    System.out.println("Couldn't resolve compare setting: " + compareSetting);
                    ccm.setRunStatus(CompareRunStatus.ERROR_CANCEL);
                    continue;
                }
                ccm.setRunStatus(CompareRunStatus.RUNNING);
                System.out.println(state);
                dg.setNewText("Comparing: " + (sett + 1) + "/" + ccmList.size());
                // When the queries can be composed, a single query built by `QueryUtil` runs on
                // the first state's server, and its rows are streamed with the matching row
                // creators. Otherwise each state's query runs on its own server and the result
                // sets are compared together. Connections use read-uncommitted isolation and
                // forward-only, read-only cursors.
                if (QueryUtil.isQueryComposable(states, compareSetting)) {
                    System.out.println("Composing query");
                    List<Connection> connections = new ArrayList<>();
                    try {
                        SingleQuery qs = states.get(0);
                        Server server = qs.getServer();
                        Connection conn = server.createConnection();
                        connections.add(conn);

                        conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                        Statement s = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                                ResultSet.CONCUR_READ_ONLY);
                        wrapper.addStatement(s);
                        Tuple<String, RowDataCreator[]> data = QueryUtil.getComposedQueryData(states, compareSetting, false);
                        String query = data.getValue1();

                        System.out.println("Trying real query: \n" + query);

                        ResultSet rs = s.executeQuery(query);
                        ResultSetComparer compare = new ResultSetComparer();
                        AtomicInteger groupId = new AtomicInteger(0);
                        // Results arriving after a cancel are dropped, so no more rows are added.
                        compare.compare(rs, compareSetting, data.getValue2(), result -> {
                            if (!wrapper.isCancelled()) {
                                processResult(currentCompare.getValue(), groupId, result);
                            }
                        });
                        ccm.setRunStatus(CompareRunStatus.FINISHED);
                        // `processResult` appends to the model's data vector without firing
                        // events, so the diff table and summary are refreshed once, on the event
                        // thread, after each setting.
                        SwingUtilities.invokeLater(() -> {
                            ((DefaultTableModel) jt.getModel()).fireTableDataChanged();
                            performAfterEachCompare2.run();
                        });
                    } catch (Exception ex) {

                        ex.printStackTrace();
                        ccm.setRunStatus(CompareRunStatus.ERROR_CANCEL);
                    } finally {
                        closeAll(connections);
                    }


                } else {
                    System.out.println("Non-Composing query");
                    List<Connection> connections = new ArrayList<>();
                    try {
                        List<ResultSet> results = new ArrayList<>();
                        for (int stateIdx = 0; stateIdx < states.size(); stateIdx++) {
                            SingleQuery qs = states.get(stateIdx);
                            Server server = qs.getServer();
                            Connection conn = server.createConnection();
                            connections.add(conn);

                            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                            Statement s = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                                    ResultSet.CONCUR_READ_ONLY);
                            wrapper.addStatement(s);
                            results.add(s.executeQuery(qs.getQuery()));
                        }

                        // A cancel noticed after the queries have been executed stops the whole
                        // loop, not just this setting.
                        if(wrapper.isCancelled()){
                            break NEXT_SETTING;
                        }
                        ResultSetComparer compare = new ResultSetComparer();
                        AtomicInteger groupId = new AtomicInteger(0);

                        compare.compare(results, compareSetting, result -> processResult(currentCompare.getValue(), groupId, result));
                        ccm.setRunStatus(CompareRunStatus.FINISHED);
                        SwingUtilities.invokeLater(() -> {
                            ((DefaultTableModel) jt.getModel()).fireTableDataChanged();
                            performAfterEachCompare2.run();
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ccm.setRunStatus(CompareRunStatus.ERROR_CANCEL);
                    } finally {
                        closeAll(connections);
                    }

                }

            }
            // When the loop ends, normally or through cancel, `finished` is set and the glass pane
            // is removed on the event thread, after any activation queued before. The table is
            // then bound to the first setting so its filter, renderers and column widths apply to
            // the collected rows.
            finished.set(true);
            SwingUtilities.invokeLater(() -> {
               dg.deactivate();
               bindTableToCompareSetting(jf, jt, ccmList.get(0));
            });
        });
    }

    /**
     * Closes a run's connections, which closes their statements and result sets too; a failure
     * to close is only printed.
     */
    private static void closeAll(List<Connection> connections) {
        for (Connection c : connections) {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points the diff table at one setting's model and installs matching renderers and its filter.
     * Rows built by `processResult` are laid out as: selected flag, group id, 1-based row number,
     * diff description, key, one cell per key value, and finally the `ResultWrapper`. Column 0
     * keeps the table's default renderer, and column 3 (the description) gets
     * `DiffCellDiffRenderer`. With three key values or fewer the columns are stretched to fit the
     * width; otherwise they are sized from sampled content.
     */
    private void bindTableToCompareSetting(JFrame fr, JXTable jt, CompareCreateFromSetting cm) {
        jt.setModel(cm.getModel());
        jt.setGridColor(GRID_COLOR);

        DefaultTableCellRenderer diffColumnRenderer = new DiffCellDiffRenderer(cm.getCompareKeysSize(), cm.DEFAULT_COLUMN_COUNT);
        DefaultTableCellRenderer defaultRenderer = new DefaultDiffCellRenderer(cm.getCompareKeysSize(), cm.getOutput().getColumnsCompare().size(), cm.DEFAULT_COLUMN_COUNT);
        for (int i = 0; i < jt.getColumnCount(); i++) {
            if (i != 0) {
                jt.getColumnModel().getColumn(i).setCellRenderer(i == 3 ? diffColumnRenderer : defaultRenderer);
            }
        }

        if (jt.getRowSorter() instanceof DefaultRowSorter) {
            DefaultRowSorter<DefaultTableModel, Integer> rs = (DefaultRowSorter<DefaultTableModel, Integer>) jt.getRowSorter();
            RowFilter<DefaultTableModel, Integer> tableFilter = cm.getFilter();
            rs.setRowFilter(tableFilter);
        }
        fr.setTitle("Compare result: " + cm.getGroups() + " groups");
        if (cm.getCompareKeysSize() <= 3) {
            jt.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
        } else {
            packMe(jt);
        }
    }

    /**
     * Samples up to 100 rows and caps each column at 200 pixels.
     */
    private void packMe(JXTable jt) {
        packAllSampled(jt, 100, 200);
    }

    /**
     * Sizes each column to fit its header and the first sampleRows rows, capped at maxSampleWidth.
     */
    public static void packAllSampled(JXTable table, int sampleRows, int maxSampleWidth) {
        // Measures view rows after sorting and filtering, so only visible rows count. For example,
        // with 500 rows, a header 80 pixels wide and a widest sampled cell of 250, the width
        // becomes 250 plus spacing, capped to 200. With no rows, auto-resize is switched off but
        // widths are left unchanged.
        if (table == null || table.getColumnCount() == 0) {
            return;
        }
        table.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        int rowCount = table.getRowCount();
        if (rowCount == 0) {
            return;
        }
        int rowsToSample = Math.min(sampleRows, rowCount);
        TableColumnModel columnModel = table.getColumnModel();
        for (int col = 0; col < columnModel.getColumnCount(); col++) {
            TableColumn column = columnModel.getColumn(col);
            int maxWidth = 0;
            TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            Component headerComp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
            maxWidth = headerComp.getPreferredSize().width;
            for (int row = 0; row < rowsToSample; row++) {
                TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
                Component cellComp = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col);
                maxWidth = Math.max(maxWidth, cellComp.getPreferredSize().width);
            }
            maxWidth += table.getIntercellSpacing().width;
            column.setPreferredWidth(Math.min(maxSampleWidth, maxWidth));
        }
    }

    /**
     * Turns one compare group into table rows. It runs on the pool thread and writes straight into
     * the setting's data vector. Each call takes the next group id. Present rows come first,
     * followed by placeholder rows for sources with no matching row. The setting's group, diff,
     * missing and same counters are updated at the end.
     */
    private void processResult(CompareCreateFromSetting setting, AtomicInteger groupId, ICompareResult result) {
        DefaultTableModel compareDataModel = setting.getModel();
        Vector vect = compareDataModel.getDataVector();
        int compareKeysSize = setting.getCompareKeysSize();
        int group = groupId.incrementAndGet();


        RowData defaultRd = result.getData().get(0);
        boolean hasDiffs = false;
        boolean alone = true;

        // Finds the source indexes with no row in this group. For example, with 3 sources and data
        // ids [0, 2], this yields [1].
        int[] rowsMissing = IntStream.range(0, result.getRows()).filter(f -> !result.getData().stream().map(m -> m.getId()).collect(Collectors.toList()).contains(f)).toArray();
        // `alone` stays true only when the group has no DIFFING and no SAME entries, since MISSING
        // entries are ignored here. `hasDiffs` becomes true on the first DIFFING entry.
        for (DiffRow d : result.getDiff()) {
            DiffDetails diffDetails = d.getDiffDetails();
            if (diffDetails.getDiff() == Diff.DIFFING) {
                alone = false;
                hasDiffs = true;

            } else if (diffDetails.getDiff() == Diff.MISSING) {
                continue;
            } else if (diffDetails.getDiff() == Diff.SAME) {
                alone = false;
            }
        }
        for (int rdCount = 0; rdCount < result.getRows(); rdCount++) {
            boolean isMissingRow = rdCount >= result.getData().size();
            // A group matched on only one side shows its present rows only; no placeholders are
            // added for the missing sources.
            if (alone && isMissingRow) {
                break;
            }
            RowData rd = isMissingRow ? defaultRd : result.getData().get(rdCount);
            int id = rd.getId();
            if (isMissingRow) {
                // Placeholder ids are taken from the missing list in reverse order. For example,
                // with 3 sources, 2 present rows and missing [1]: `rdCount` 2 maps to index 0,
                // which gives id 1. Placeholders reuse the first row's data object only for its
                // shape; their key cells are left null.
                id = rowsMissing[result.getRows() - 1 - rdCount];
            }
            StringBuilder sb = new StringBuilder();
            Set<Integer> diffColumns = new HashSet<>();
            if (!isMissingRow) {
                // The description lists the diffs where this row is `row_1`, or `row_2` when
                // `row_1` is lower, joined with commas. The differing column set is gathered from
                // every DIFFING entry in the group, so all rows of a group carry the same set.
                for (DiffRow d : result.getDiff()) {
                    if (d.getRow_1() == id || (d.getRow_2() == id && d.getRow_1() < id)) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(d.toString());

                    }
                    DiffDetails diffDetails = d.getDiffDetails();
                    if (diffDetails.getDiff() == Diff.DIFFING) {
                        diffColumns.addAll(diffDetails.getColumns());
                    }
                }
                if (sb.length() == 0) {
                    sb.append("Alone");
                }
            }

            Vector rowData = new Vector();
            // Every row starts selected for sync. The row number is shown 1-based, so source 0
            // appears as 1.
            rowData.add(true);
            rowData.add(group);
            rowData.add(id + 1);
            rowData.add(sb.toString());

            rowData.add(result.getPk());
            for (int i = 0; i < compareKeysSize; i++) {
                rowData.add(isMissingRow ? null : rd.getData()[i]);
            }
            ResultWrapper rw = new ResultWrapper();
            rw.result = result;
            rw.alone = alone;
            rw.hasDiffs = hasDiffs;
            rw.colDiffs = diffColumns;
            // True when the group both differs and lacks a row from at least one source.
            rw.hasDiffsAndMissing = hasDiffs && result.getData().size() != result.getRows();
            rw.missing = isMissingRow;
            rowData.add(rw);
            vect.add(rowData);

        }

        setting.setGroups(groupId.get());
        // Each group adds to exactly one counter. A group with anything missing counts as missing
        // even if it also differs, a group that differs with nothing missing counts as diffing,
        // and any other group counts as same.
        setting.setDiffingCount(setting.getDiffingCount() + ((result.isHasDiffs() && !result.isHasMissing()) ? 1 : 0));
        setting.setMissingCount(setting.getMissingCount() + (result.isHasMissing() ? 1 : 0));
        setting.setSameCount(setting.getSameCount() + ((!result.isHasMissing() && !result.isHasDiffs()) ? 1 : 0));

    }

    /**
     * Any failure reading the file, including the file not existing, falls back to an empty
     * configuration.
     */
    public CompareMain() {
        try {
            // An empty file reads as null, which counts as unreadable too.
            config = Objects.requireNonNull(GsonFactory.read(CONFIG_FILE_NAME, ServerChooserConfig.class));
        } catch (Exception e) {
            config = new ServerChooserConfig();
        }
    }

    /**
     * Copies the configuration's top-level server list into the state when it is non-empty, then
     * saves at once. With no servers, the server chooser opens, and its OK button sets `ok`;
     * otherwise the state is marked ok immediately.
     */
    public State getInitialCompareState() {


        State state = config.getState();
        if (config.getServers() != null && config.getServers().size() > 0) {
            state.setServers(config.getServers());
        }
        saveConfig();
        if (state.getServers().size() == 0) {
            pickAServer(state);
        } else {
            state.setOk(true);
        }
        return state;
    }

    /**
     * Synchronized, so that saves from `main`'s exit callback and from dialog close handlers never
     * write the file at the same time.
     */
    private synchronized void saveConfig() {
        GsonFactory.write(CONFIG_FILE_NAME, config);
    }

    /**
     * Modal server list: `setVisible` blocks until OK or close, and the configuration is saved
     * afterwards. The list is filled from the configuration's own state, while servers added
     * through the form are appended to the `state` passed in.
     */
    private void pickAServer(State state) {
        JDialog jf = new JDialog((JFrame) null, "Server chooser", true);
        jf.setIconImage(IconUtils.getIcon("compare_large.png").getImage());
        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        jf.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                jf.setVisible(false);
                jf.dispose();
            }
        });
        jf.setMinimumSize(new Dimension(300, 100));
        ServersView cv = new ServersView();

        cv.OKButton.addActionListener(al -> {
            state.setOk(true);
            jf.setVisible(false);
            jf.dispose();
        });

        jf.getContentPane().add(cv);
        cv.addMore.addActionListener(al -> {
            Optional<Server> s1 = ServerAddEditController.serverAdd(null);
            if(s1.isPresent()){
                addServerToState(cv,jf,state,s1.get(),true);
                jf.pack();
            }
        });
        for (Server s : config.getState().getServers()) {
            addServerToState(cv,jf,state,s,false);
        }

        jf.pack();

        jf.setLocationRelativeTo(null);
        jf.setVisible(true);

        saveConfig();


    }

    /**
     * A newly added server gets the state's next id and the counter moves on; for example, a
     * counter of 3 gives server #3 and becomes 4. Servers being shown again keep their ids. Remove
     * takes the server out of both the state and the panel and then repacks the dialog. Edit
     * changes the same `Server` object in place.
     */
    private void addServerToState(ServersView cv, JDialog jfr,State state, Server server, boolean addToState) {
        if(addToState) {
            server.id = state.getId();
            state.setId(state.getId() + 1);
            state.getServers().add(server);
        }
        ServerItem comp = new ServerItem();
        comp.removeButton.addActionListener(alx -> {
            state.getServers().remove(server);
            cv.serverPanel.remove(comp);
            cv.serverPanel.revalidate();
            cv.revalidate();
            jfr.pack();
        });
        comp.editButton.addActionListener(al -> {
           ServerAddEditController.serverAddOrEdit(null, server).ifPresent(s -> comp.serverNameLabel.setText(s.toString()));
        });
        comp.serverNameLabel.setText(server.toString());
        comp.serverIdLabel.setText("#" + server.id);
        cv.serverPanel.add(comp);
        cv.serverPanel.revalidate();
        cv.revalidate();
    }

    /**
     * Formats a number without exponent or trailing zeros by going through `BigDecimal` of its
     * text form. For example, 1.50 gives "1.5", 100.0 gives "100" and 1.0E10 gives "10000000000".
     * Null returns null. A `Double` that is NaN or infinite keeps its own text, because
     * `BigDecimal` cannot parse those strings.
     */
    public static String doubleToString(Number d) {
        if (d == null) {
            return null;
        }
        if (d instanceof Double && (Double.isNaN((Double) d) || Double.isInfinite((Double) d))) {
            return d.toString();
        }

        return new BigDecimal(d.toString()).stripTrailingZeros().toPlainString();

    }

}

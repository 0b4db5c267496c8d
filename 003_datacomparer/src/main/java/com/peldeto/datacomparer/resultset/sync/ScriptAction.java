/*
 * Turns compare results into T-SQL sync scripts. script walks each compare setting that has a
 * same-flow sync and, for every target table, wraps the differing rows in one transaction. Rows
 * missing on the left become DELETEs, rows missing on the right become INSERT ... SELECT
 * statements built from the source row, and the rest become UPDATEs. scriptInteractive runs script
 * on an executor into one in-memory writer and shows the text in a modal SQL editor, blocking the
 * caller's window meanwhile.
 */
package com.peldeto.datacomparer.resultset.sync;

import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Tuple;
import com.peldeto.datacomparer.resultset.ColumnMapping;
import com.peldeto.datacomparer.resultset.CompareSetting;
import com.peldeto.datacomparer.resultset.ComplexPK;
import com.peldeto.datacomparer.resultset.DiffData;
import com.peldeto.datacomparer.resultset.PK;
import com.peldeto.datacomparer.resultset.RowData;
import com.peldeto.datacomparer.resultset.SinglePK;
import com.peldeto.datacomparer.resultset.compare.ICompareResult;
import com.peldeto.datacomparer.view.ByteUtils;
import com.peldeto.datacomparer.view.CompareCreateFromSetting;
import com.peldeto.datacomparer.view.DisabledGlassPane;
import com.peldeto.datacomparer.view.IconUtils;
import com.peldeto.datacomparer.view.TableCompare;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class ScriptAction {
    /**
     * The caller's window is covered by a glass pane until the background task ends; both the
     * success and the failure path remove it on the Swing event thread.
     */
    public void scriptInteractive(ExecutorService ES, SyncSetting settings, RootPaneContainer dialog) {
        // Modal dialog owned by Swing's shared hidden frame rather than the caller's window; it is
        // only made visible after the script has been generated.
        JDialog jd = new JDialog((Frame) null, "Script result", true);
        jd.setPreferredSize(new Dimension(640, 480));
        jd.setIconImage(IconUtils.getIcon("compare_large.png").getImage());
        RSyntaxTextArea queryPaneText = new RSyntaxTextArea();
        RTextScrollPane rTextScrollPane1 = new RTextScrollPane(queryPaneText);
        queryPaneText.setSyntaxEditingStyle("text/sql");
        jd.getContentPane().add(rTextScrollPane1);
        jd.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        jd.pack();
        jd.setLocationRelativeTo(null);
        DisabledGlassPane ds = new DisabledGlassPane();
        dialog.setGlassPane(ds);
        ds.activate("Scripting...");
        // Scripting runs on the given executor so the Swing thread stays free to paint the busy
        // pane; the returned Future is discarded, so failures are handled inside the task.
        ES.submit(() -> {
            try {
                var sw = new StringWriter();
                // Replaces any existing target: every table and index get the same StringWriter
                // and a progress consumer that ignores messages, so all scripts are appended into
                // one text. Closing a StringWriter has no effect, so the per-table close in script
                // does not stop later writes.
                settings.setTarget(new SyncSetting.SyncTarget(SyncSetting.SyncTargetType.SCRIPT, (ct,f) -> new Tuple<>(sw, e -> {})));
                script(settings);
                SwingUtilities.invokeLater(() -> {
                    queryPaneText.setText(sw.toString());
                    ds.deactivate();
                    jd.setVisible(true);
                });
            } catch (Throwable ex) {
                // Any Throwable, including errors, is printed and shown in a message box instead
                // of being propagated.
                ex.printStackTrace();
                SwingUtilities.invokeLater(() -> {
                    ds.deactivate();
                    JOptionPane.showMessageDialog(jd, "Error occured while generating script: " + ex);
                    jd.dispose();
                });
            }
        });

    }

    /**
     * Writes one script per entry in a setting's diff results; entry i is paired with table
     * targets[i] and with the writer the target supplies for that table and i. Settings without a
     * same-flow sync are skipped. Each writer is closed after its script, so a supplier may hand
     * out a fresh writer per table. Write errors propagate to the caller.
     */
    public void script(SyncSetting settings) throws Exception {

        for (CompareCreateFromSetting ss : settings.getSettings()) {

            if (ss.getSyncSameFlow().isPresent()) {
                CompareSetting output = ss.getOutput();
                SyncSameFlow ssf = ss.getSyncSameFlow().get();
                // Index of the table whose row values are copied into inserts and updates; rows
                // are matched to it by their RowData id.
                int source = ssf.getSource();
                int[] targets = ssf.getTargets();
                TableCompare tc = output.getParentTableSource().get();
                for (int i = 0; i < ss.getDiffResults().size(); i++) {
                    int target = targets[i];
                    CompareTable ct = tc.getTables().get(target);

                    Tuple<Writer, Consumer<String>> tw = settings.getTarget().getWriterSupplier().apply(ct, i);
                    Writer w = tw.getValue1();
                    Consumer<String> cs = tw.getValue2();

                    SyncSettingHandler.DiffResult dr = ss.getDiffResults().get(i);

                    // Only the mapped columns took part in the comparison, so only they are
                    // scripted; each mapping names its column in the table.

                    /* Generate prefixes and templates */
                    String templateInsert = "INSERT INTO " + tc.getTableName(ct) + " ";
                    // Updates use the aliased form UPDATE t SET ... FROM table t WHERE, so the key
                    // condition can refer to alias t.
                    String templateUpdate = "UPDATE t" + System.lineSeparator() + "SET ";
                    String templateDelete = "DELETE t " + System.lineSeparator() + "FROM " + tc.getTableName(ct) + " t" + System.lineSeparator() + "WHERE ";

                    // Needed so that explicit values can be inserted into an identity column;
                    // emitted once, before the first insert, and switched off after the last one.
                    String identityPrefix = "SET IDENTITY_INSERT " + tc.getTableName(ct) + " ON" + System.lineSeparator();
                    String identityPostfix = "SET IDENTITY_INSERT " + tc.getTableName(ct) + " OFF";

                    List<String> columnsNonPK = new ArrayList<>();
                    StringBuilder sbColumns = new StringBuilder();
                    int colCount = 0;
                    int pkCount = 0;
                    boolean hasIdentity = false;

                    // Positions of computed columns; they are left out of the column list and
                    // skipped when values are written, since their values cannot be set.
                    Set<Integer> computedColumnsCannotBeUpdated = new HashSet<>();

                    // Each table's statements run in one transaction; with XACT_ABORT on, a
                    // failing statement rolls back the whole transaction instead of leaving a
                    // partial sync.
                    w.write("SET XACT_ABORT ON;" + System.lineSeparator() + "BEGIN TRAN" + System.lineSeparator());

                    // Builds the INSERT column list with key columns first and other columns
                    // after, counting keys in pkCount. Example: selected columns id (key), name
                    // and total (computed) give the list id,name with pkCount 1, and position 2
                    // goes into the computed set.
                    for (int colX = 0; colX < ct.getColumnMappings().size(); colX++) {
                        ColumnMapping cmm = ct.getColumnMappings().get(colX);
                        CompareColumn col = ct.getColumnsByName().get(cmm.getColumnName().toLowerCase());
                        if (col.isComputed()) {
                            computedColumnsCannotBeUpdated.add(colX);
                            continue;
                        }
                        if (col.isSelectedForPK()) {
                            pkCount++;
                            if (colCount++ > 0) sbColumns.append(",");
                            sbColumns.append(tc.quote(col.getName()));
                        } else {
                            columnsNonPK.add(tc.quote(col.getName()));
                        }
                        if (col.isIdentity()) hasIdentity = true;
                    }

                    // Non-key columns come after all keys, in the same order columnsNonPK is later
                    // used for update assignments.
                    for (String columnNonPK : columnsNonPK) {
                        if (colCount++ > 0) sbColumns.append(",");
                        sbColumns.append(columnNonPK);
                    }

                    // countDiffs drives progress messages and decides whether the buffer is
                    // written; countInserts decides when identity insert is switched on and off.
                    int countDiffs = 0;
                    int countInserts = 0;

                    StringBuilder sbX = new StringBuilder();
                    for (SyncSettingHandler.DiffDataSource result : dr.results) {
                        countDiffs++;
                        if (result.diffData == DiffData.MISSING_LEFT) {
                            /* Delete record */
                            sbX.append(templateDelete).append(getPk(tc, result.result, "t", ct.getColumns()));
                        } else if (result.diffData == DiffData.MISSING_RIGHT) {
                            if (countInserts == 0 && hasIdentity) {
                                sbX.append(identityPrefix);
                            }
                            countInserts++;
                            /* Insert record */
                            sbX.append(templateInsert).append(" (").append(sbColumns).append(")").append(System.lineSeparator());
                            sbX.append("SELECT ");
                            // Values come from the source row only; the first RowData whose id
                            // equals source is used, and the loop stops after it.
                            for (int idd = 0; idd < result.result.getData().size(); idd++) {
                                RowData rd = result.result.getData().get(idd);
                                if (rd.getId() != source) continue;
                                int countX = 0;
                                for (int val = 0; val < rd.getData().length; val++) {
                                    if (computedColumnsCannotBeUpdated.contains(val)) continue;
                                    Object objData = rd.getData()[val];
                                    if (countX > 0) sbX.append(", ");
                                    sbX.append(getFromValue(objData));
                                    countX++;
                                }
                                break;
                            }

                        } else {
                            /* Update */
                            sbX.append(templateUpdate);
                            for (int idd = 0; idd < result.result.getData().size(); idd++) {
                                RowData rd = result.result.getData().get(idd);
                                if (rd.getId() != source) continue;
                                int countX = 0;
                                // Starts at pkCount: the first pkCount values are taken as key
                                // values, which stay in the WHERE clause rather than the SET list.
                                // Each remaining value is named from columnsNonPK in turn.
                                for (int val = pkCount; val < rd.getData().length; val++) {
                                    if (computedColumnsCannotBeUpdated.contains(val)) continue;
                                    Object objData = rd.getData()[val];
                                    if (countX > 0) sbX.append(", ");
                                    sbX.append(columnsNonPK.get(countX)).append(" = ");
                                    sbX.append(getFromValue(objData)).append(System.lineSeparator());
                                    countX++;
                                }
                                break;
                            }
                            sbX.append("FROM ").append(tc.getTableName(ct)).append(" t").append(System.lineSeparator()).append("WHERE ");
                            sbX.append(getPk(tc, result.result, "t", ct.getColumns()));
                        }
                        sbX.append(System.lineSeparator()).append(System.lineSeparator());
                        // The consumer may be null; when present it gets a message every 1000
                        // rows, for example Writing: 1000, then Writing: 2000.
                        if (cs != null) {
                            if (countDiffs % 1000 == 0) {
                                cs.accept("Writing: " + countDiffs);
                            }
                        }
                        // Once the buffer passes a million characters it is written out and
                        // followed by GO, which splits the script into batches and keeps memory
                        // bounded for large diffs.
                        if (sbX.length() > 1000000) {
                            w.write(sbX.toString());
                            sbX.setLength(0);
                            w.write("GO" + System.lineSeparator());
                        }
                    }
                    // With no differences only the transaction frame is written; identity insert
                    // is switched off only if an insert switched it on.
                    if (countDiffs > 0) {
                        w.write(sbX.toString());
                        w.write(System.lineSeparator());
                        if (countInserts > 0 && hasIdentity) {
                            w.write(identityPostfix);
                            w.write(System.lineSeparator());
                        }
                    }

                    // The line ends, so the next table's script starts on a line of its own.
                    w.write(System.lineSeparator() + "COMMIT TRAN" + System.lineSeparator());
                    w.close();
                }
            }
        }
    }

    /**
     * Builds the WHERE condition matching a row's key: key values are paired in order with the
     * columns selected for the key and joined with AND, each value rendered by getFromValue. A
     * single key gives one pair and a compound key one pair per value, so values and key columns
     * must match in number and order.
     */
    private String getPk(TableCompare tc, ICompareResult result, String alias, List<CompareColumn> columns) {
        PK p = result.getPk();
        Object[] values;
        if (p instanceof SinglePK) {
            SinglePK sp = (SinglePK)p;
            values = new Object[]{sp.getValue()};
        } else {
            ComplexPK cp = (ComplexPK)p;
            values = cp.getValue();
        }

        CompareColumn[] comp = columns.stream().filter(f -> f.isSelectedForPK()).collect(Collectors.toList()).toArray(new CompareColumn[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(" AND ").append(alias).append(".");
            sb.append(tc.quote(comp[i].getName())).append(" = ").append(getFromValue(values[i]));
        }
        return sb.toString();
    }

    /**
     * Renders a Java value as a T-SQL literal. Strings become Unicode literals with quotes
     * doubled, so it's becomes N'it''s'; booleans become 1 or 0; timestamps, dates and times are
     * quoted; byte arrays become 0x followed by hex; anything else uses toString.
     */
    private String getFromValue(Object val) {
        if (val == null) {
            return "NULL";
        } else if (val instanceof String) {
            return "N'" + val.toString().replace("'", "''") + "'";
        } else if (val instanceof Boolean) {
            return (Boolean) val ? "1" : "0";
        } else if (val instanceof Timestamp) {
            // Timestamp.toString gives at least one fraction digit and trims trailing zeros; the
            // fraction is padded to three digits, so a 21-character value ending in .5 gets two
            // zeros and ends in .500. Values of 23 characters or more keep their full fraction.
            String ts = ((Timestamp) val).toString();
            if (ts.length() < 20) {
                ts += ".000";
            } else if (ts.length() < 23) {
                ts += "000".substring(0, 23 - ts.length());
            }
            return "'" + ts + "'";
        } else if (val instanceof java.sql.Date || val instanceof java.sql.Time) {
            return "'" + val + "'";
        } else if (val instanceof byte[]) {
            return "0x" + ByteUtils.bytesToHex((byte[]) val);
        } else {
            return val.toString();
        }
    }
}

/*
 * Checks how check marks move through DatabaseCompareTreeTableModel, from the "Tables" group to
 * its tables and their columns, and how a key mark checks upward. The tables are built by hand, so
 * the effect of each setValueAt call can be read from the selection flags of the objects behind
 * the nodes.
 */
package com.peldeto.datacomparer.view.databases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.model.CompareColumn;
import com.peldeto.datacomparer.model.CompareIndex;
import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.TableType;

import java.util.List;

import org.jdesktop.swingx.treetable.TreeTableNode;
import org.junit.jupiter.api.Test;

class DatabaseCompareTreeTableModelTest {

    /**
     * Builds one table in schema dbo; its columns are numbered from 1 in order, a name starting
     * with "off" makes the column disabled, and each column points back at its table.
     */
    private static TableSelect table(String name, boolean enabled, String... columns) {
        TableSelect ts = new TableSelect();
        CompareTable ct = new CompareTable();
        ct.tableSchema = "dbo";
        ct.tableName = name;
        ct.setTableType(TableType.TABLE);
        ts.getTableCompare().getTables().add(ct);
        ts.setEnabled(enabled);
        for (String column : columns) {
            CompareColumn cc = new CompareColumn(column, ts.getColumns().size() + 1);
            cc.setEnabled(!column.startsWith("off"));
            cc.setParentTable(ts);
            ts.getColumns().add(cc);
        }
        return ts;
    }

    @Test
    void checksCascadeFromGroupsToTablesToColumnsAndKeysSelectUpward() {
        TableSelect on = table("on", true, "a", "b", "offc");
        // off is disabled but already selected, so the test can see which group changes reach it.
        TableSelect off = table("off", false);
        off.setSelected(true);
        DatabaseCompareTreeTableModel model = new DatabaseCompareTreeTableModel(List.of(on, off));
        // The root's first child is the group; under a table node the columns follow their order,
        // so child 1 is b.
        TreeTableNode group = (TreeTableNode) model.getChild(model.getRoot(), 0);
        TreeTableNode onNode = group.getChildAt(0);
        TreeTableNode b = onNode.getChildAt(1);
        CompareColumn a = on.getColumns().get(0);
        CompareColumn offc = on.getColumns().get(2);

        assertEquals("Tables", group.getUserObject().toString());
        model.setValueAt(true, group, 0);
        assertTrue(on.isSelected() && off.isSelected());
        // The group check reaches the tables but not their columns.
        assertTrue(a.isSelected() == false && offc.isSelected() == false);

        // Checking a table with no checked column checks its enabled columns; unchecking clears them.
        model.setValueAt(true, onNode, 0);
        // offc is disabled, so it stays unchecked.
        assertTrue(a.isSelected() && on.getColumns().get(1).isSelected() && !offc.isSelected());
        model.setValueAt(false, onNode, 0);
        assertFalse(a.isSelected() || on.getColumns().get(1).isSelected());
        model.setValueAt(false, group, 0);
        assertFalse(on.isSelected());
        // Unchecking the group clears on but leaves the disabled off selected.
        assertTrue(off.isSelected());

        // A checked column keeps the choice of a checked table, and checks the table itself.
        model.setValueAt(true, b, 0);
        assertTrue(on.isSelected());
        model.setValueAt(true, onNode, 0);
        assertFalse(a.isSelected());

        // A key mark selects its column and table; clearing it leaves both selected.
        model.setValueAt(false, onNode, 0);
        // Column 1 of a column node is its key mark.
        model.setValueAt(true, onNode.getChildAt(0), 1);
        assertTrue(a.isSelectedForPK() && a.isSelected() && on.isSelected());
        model.setValueAt(false, onNode.getChildAt(0), 1);
        assertTrue(!a.isSelectedForPK() && a.isSelected());

        // The index cell is editable only with a choice of indexes.
        on.getPossibleIndexes().add(new CompareIndex(new CompareIndex("ix1", true, false), on));
        // With only one possible index there is nothing to choose; a second one makes the cell
        // editable.
        assertFalse(model.isCellEditable(onNode, 1));
        on.getPossibleIndexes().add(new CompareIndex(new CompareIndex("ix2", true, false), on));
        assertTrue(model.isCellEditable(onNode, 1));
    }
}

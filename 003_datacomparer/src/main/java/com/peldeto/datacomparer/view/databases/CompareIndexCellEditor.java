/*
 * Edits a CompareIndex cell with a combo box that lists the current index first, then every other
 * entry from its parent's possible indexes. Table and tree editing build the list the same way.
 * DefaultCellEditor's combo box handling makes the chosen item the editor value.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.model.CompareIndex;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;

public class CompareIndexCellEditor extends DefaultCellEditor {

    public CompareIndexCellEditor() {
        super(new JComboBox());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A value that is not a CompareIndex keeps the previous model, so the combo box shows
        // whatever list the last edited cell built.
        if (value instanceof CompareIndex) {
            CompareIndex index = (CompareIndex) value;
            Vector<CompareIndex> arr = new Vector<>();
            arr.add(index);
            for (CompareIndex possible : index.getParent().getPossibleIndexes()) {
                // Skipped by identity so the current index appears only once. For example, current
                // B with possible indexes A, B, C yields B, A, C.
                if (possible == index) {
                    continue;
                }
                arr.add(possible);
            }
            ((JComboBox) editorComponent).setModel(new DefaultComboBoxModel(arr));
        }

        return editorComponent;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        if (value instanceof CompareIndex) {
            CompareIndex index = (CompareIndex) value;
            Vector<CompareIndex> arr = new Vector<>();
            arr.add(index);
            for (CompareIndex possible : index.getParent().getPossibleIndexes()) {
                if (possible == index) {
                    continue;
                }
                arr.add(possible);
            }
            ((JComboBox) editorComponent).setModel(new DefaultComboBoxModel(arr));
        }

        return editorComponent;
    }
}

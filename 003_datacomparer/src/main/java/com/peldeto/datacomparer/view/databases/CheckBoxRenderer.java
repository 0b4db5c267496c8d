/*
 * Renders tree-table nodes as checkboxes whose checked state, label and enabled flag come from the
 * node's user object. A SwingX ComponentProvider creates one JCheckBox and reconfigures it for
 * every cell according to the user object's type: a DatabaseCompareTreeTableModel.Holder, a
 * TableSelect or a CompareColumn.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.model.CompareColumn;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.ComponentProvider;
import org.jdesktop.swingx.renderer.DefaultTreeRenderer;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * Provide Checkbox rendering for selection of tables and columns
 */
public class CheckBoxRenderer extends DefaultTreeRenderer {

    public CheckBoxRenderer() {
        super(new ComponentProvider<JComponent>() {

            @Override
            protected JComponent createRendererComponent() {
                return new JCheckBox();
            }

            @Override
            protected void configureState(CellContext context) {

                // Assumes every node is a DefaultMutableTreeTableNode; any other node type throws
                // ClassCastException here.
                Object value = ((DefaultMutableTreeTableNode) context.getValue()).getUserObject();
                JCheckBox check = (JCheckBox) rendererComponent;

                if (value instanceof DatabaseCompareTreeTableModel.Holder) {
                    DatabaseCompareTreeTableModel.Holder h = (DatabaseCompareTreeTableModel.Holder) value;
                    check.setSelected(h.isSelected());
                    check.setText(h.getHolderType().getLabel());
                }
                
                // A user object of any other type leaves the shared checkbox exactly as the
                // previous cell configured it, because nothing resets it first.
                if (value instanceof TableSelect) {
                    TableSelect tsv = (TableSelect) value;
                    check.setSelected(tsv.isSelected());
                    check.setText(tsv.getTableName());
                    check.setEnabled(tsv.isEnabled());
                } else if (value instanceof CompareColumn) {
                    CompareColumn cc = (CompareColumn) value;
                    check.setSelected(cc.isSelected());
                    check.setText(cc.getName());
                    check.setEnabled(cc.isEnabled());
                }
            }

            // Required by ComponentProvider. It is left empty because configureState already sets
            // the checkbox text.
            @Override
            protected void format(CellContext context) {

            }
        });
    }
}

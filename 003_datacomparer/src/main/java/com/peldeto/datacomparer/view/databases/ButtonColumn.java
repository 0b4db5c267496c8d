/*
 * Turns one JTable column into cells that show a text caption on the left and a "..." button on
 * the right. One object serves as both renderer and editor for that column. Rendering reuses a
 * single shared panel whose label and button colors are reset on every call, while editing builds
 * a new panel each time. Null cell values fall back to the table's default String renderer. A
 * Function turns each value into its caption and defaults to toString.
 */
package com.peldeto.datacomparer.view.databases;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Function;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    JTable table;
    JButton renderButton;
    JButton editButton;
    /**
     * The value of the cell being edited, handed back to the table when editing stops.
     */
    Object text;
    TableCellRenderer defaultRenderer;
    /**
     * Maps a non-null cell value to the caption text. Null cells never reach it, because they go
     * to the default renderer first.
     */
    private Function<Object, String> toStringer;
    JPanel buttonPanel = new JPanel();
    JLabel captionLabel = new JLabel();

    /**
     * Delegates to the three-argument constructor with Object::toString as the caption mapping.
     */
    public ButtonColumn(JTable table, int column) {
        this(table, column, Object::toString);
    }

    public ButtonColumn(JTable table, int column, Function<Object, String> toStringer) {
        super();
        this.table = table;
        this.toStringer = toStringer;

        // Captured once here, so a default renderer the table gets later is not used for null
        // cells.
        defaultRenderer = table.getDefaultRenderer(String.class);

        renderButton = new JButton();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(captionLabel, BorderLayout.WEST);
        buttonPanel.add(renderButton, BorderLayout.EAST);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        editButton = new JButton();
        editButton.setFocusPainted(false);
        editButton.addActionListener(this);

        editButton.setText("...");
        renderButton.setText("...");
        buttonPanel.setOpaque(true);

        // The index selects a column in the TableColumnModel, and this instance replaces any
        // renderer and editor already set on that column.
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(column).setCellRenderer(this);
        columnModel.getColumn(column).setCellEditor(this);
    }

    //  Implement TableCellRenderer interface
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (value == null) {
            return defaultRenderer.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
        }

        // Focus takes priority over selection for the button: a focused, selected cell keeps the
        // normal Button.background, while its caption still takes the selection colors below.
        if (hasFocus) {
            renderButton.setForeground(table.getForeground());
            renderButton.setBackground(UIManager.getColor("Button.background"));
        } else if (isSelected) {
            renderButton.setForeground(table.getSelectionForeground());
            renderButton.setBackground(table.getSelectionBackground());
        } else {
            renderButton.setForeground(table.getForeground());
            renderButton.setBackground(UIManager.getColor("Button.background"));
        }

        if (isSelected) {
            captionLabel.setBackground(UIManager.getColor("Tree.selectionBackground"));
            captionLabel.setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            captionLabel.setBackground(table.getBackground());
            captionLabel.setForeground(table.getForeground());
        }
        // The label is opaque only when selected, so the selection background gets painted.
        // Otherwise it is transparent and the shared panel's own background shows through.
        captionLabel.setOpaque(isSelected);
        captionLabel.setText(value == null ? "" : toStringer.apply(value));

        return buttonPanel;
    }

    //  Implement TableCellEditor interface
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // Each edit gets a fresh panel and button, laid out like the renderer's panel with the
        // same 5 px side borders so the cell does not shift when editing starts.
        text = value;
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(new JLabel(value == null ? "" : toStringer.apply(value)), BorderLayout.WEST);
        JButton comp = new JButton("...");
        buttonPanel.add(comp, BorderLayout.EAST);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        comp.addActionListener((al) -> {
            System.out.println("Button clicked");
        });
        return buttonPanel;
    }

    @Override
    public Object getCellEditorValue() {
        return text;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // fireEditingStopped notifies the registered CellEditorListeners, normally the JTable,
        // which reads getCellEditorValue and removes the editor component.
        fireEditingStopped(); //  Make the renderer reappear

        //  The button has been pressed
        System.out.println(e.getActionCommand() + " : "
                + table.getSelectedRow());
    }
}

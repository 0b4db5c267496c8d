/*
 * Lays out the screen for picking databases to compare. A server combo box sits at the top, a
 * source table and a target table sit side by side with Add, Remove and Load tables buttons
 * between them, and a tree table fills the bottom. The view registers no listeners itself. Getters
 * expose the combo box, both tables, the three buttons and the tree table so other code can fill
 * them and handle clicks. Every component is created by initComponents, which the constructor
 * calls.
 */
package com.peldeto.datacomparer.view.databases;

import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.view.JYTreeTable;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXTable;

public class CompareDatabasesView extends JPanel {

    /**
     * Package-private, so same-package code may reach these directly. The label and the scroll
     * panes have no getters.
     */
    JButton addServerDbButton;
    JLabel jLabel1;
    JScrollPane jScrollPane1;
    JScrollPane jScrollPane2;
    JButton loadTablesButton;
    JButton removeServerDbButton;
    JScrollPane scrollPaneX;
    /**
     * Typed to Server, so added items and getSelectedItem results are Server objects. The box
     * starts empty.
     */
    JComboBox<Server> serverBox;
    JXTable serverDatabasesFrom;
    JXTable serverDatabasesTo;
    JYTreeTable tableCompareTree;
    
    /**
     * initComponents assigns every field, so all the getters return components once construction
     * finishes.
     */
    public CompareDatabasesView() {
        initComponents();
    }
    
    public JComboBox<Server> getServerBox() {
        return serverBox;
    }

    public JXTable getServerDatabasesFrom() {
        return serverDatabasesFrom;
    }

    public JXTable getServerDatabasesTo() {
        return serverDatabasesTo;
    }

    public JButton getAddServerDbButton() {
        return addServerDbButton;
    }

    public JButton getRemoveServerDbButton() {
        return removeServerDbButton;
    }

    public JButton getLoadTablesButton() {
        return loadTablesButton;
    }

    public JYTreeTable getTableCompareTree() {
        return tableCompareTree;
    }
    
    

    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        serverDatabasesFrom = new JXTable();
        addServerDbButton = new JButton();
        removeServerDbButton = new JButton();
        jScrollPane2 = new JScrollPane();
        serverDatabasesTo = new JXTable();
        serverBox = new JComboBox<>();
        loadTablesButton = new JButton();
        scrollPaneX = new JScrollPane();
        tableCompareTree = new JYTreeTable();

        jLabel1.setText("Add databases:");

        // Each table sits in a JScrollPane viewport, which gives it scrolling and shows its column
        // header.
        jScrollPane1.setViewportView(serverDatabasesFrom);

        addServerDbButton.setText("Add");

        removeServerDbButton.setText("Remove");

        jScrollPane2.setViewportView(serverDatabasesTo);

        loadTablesButton.setText("Load tables");

        scrollPaneX.setViewportView(tableCompareTree);

        javax.swing.GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the source pane is fixed at 302 px. The three buttons share one
        // non-resizable column, so each takes the width of the widest. The target pane starts at
        // 302 px and absorbs extra width. The tree's scroll pane spans the full width, ending 7 px
        // from the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 302, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(loadTablesButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(removeServerDbButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(addServerDbButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                                        .addGap(6, 6, 6))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(serverBox, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(scrollPaneX)
                                        .addGap(7, 7, 7))))
        );
        // Vertically, the buttons start 36 px below the server row, and the gap above Load tables
        // stretches from 38 px. Both table panes share a non-resizable group: the target prefers
        // 149 px, and the source, with preferred height 0, stretches to match. The tree's pane
        // takes the remaining height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(serverBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(36, 36, 36)
                                        .addComponent(addServerDbButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(removeServerDbButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 38, Short.MAX_VALUE)
                                        .addComponent(loadTablesButton))
                                .addGroup(layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(scrollPaneX)
                        .addContainerGap())
        );
    }
}

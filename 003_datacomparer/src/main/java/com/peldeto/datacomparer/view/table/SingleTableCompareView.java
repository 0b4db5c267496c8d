/*
 * Lays out a panel for picking tables to compare: a server combo and a database combo at the top,
 * two JXTables side by side in a split pane, and Add and Remove buttons to their right. It
 * registers no listeners and holds no data. Callers fetch the widgets through the getters, then
 * fill the models and wire the actions themselves. The constructor builds everything, so every
 * getter returns a non-null component once it has run.
 */
package com.peldeto.datacomparer.view.table;

import com.peldeto.datacomparer.model.Server;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXTable;

public class SingleTableCompareView extends javax.swing.JPanel {
	/** Creates new form SingleTableCompareView */
	public SingleTableCompareView() {
		initComponents();
	}

	/**
	 * The table in the left half of the split pane.
	 */
	public JXTable getTableList() {
		return tableList;
	}

	/**
	 * The table in the right half of the split pane.
	 */
	public JXTable getTableListTo() {
		return tableListTo;
	}

	public JButton getAddTableButton() {
		return addTableButton;
	}

	/**
	 * Typed to Server, so its items are Server objects; without a custom renderer each shows its
	 * toString text.
	 */
	public JComboBox<Server> getTableServersCombo() {
		return tableServersCombo;
	}

	/**
	 * Holds plain strings, shown beside the Database: caption.
	 */
	public JComboBox<String> getTableDatabaseCombo() {
		return tableDatabaseCombo;
	}

	public JButton getRemoveTableButton() {
		return removeTableButton;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		tableServersCombo = new javax.swing.JComboBox<>();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		addTableButton = new javax.swing.JButton();
		jSeparator1 = new javax.swing.JSeparator();
		removeTableButton = new javax.swing.JButton();
		jLabel4 = new javax.swing.JLabel();
		tableDatabaseCombo = new javax.swing.JComboBox<>();
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		tableList = new org.jdesktop.swingx.JXTable();
		jScrollPane2 = new javax.swing.JScrollPane();
		tableListTo = new org.jdesktop.swingx.JXTable();

		jLabel1.setText("Add table:");

		jLabel2.setText("Server:");

		jLabel3.setText("Tables:");

		addTableButton.setText("Add");

		removeTableButton.setText("Remove");

		jLabel4.setText("Database:");

		// The divider starts at 300 px, and a resize weight of 0.5 splits any later change in size
		// evenly between the two tables.
		jSplitPane1.setDividerLocation(300);
		jSplitPane1.setResizeWeight(0.5);

		// Each table sits in its own scroll pane so that it scrolls and shows its header; the
		// scroll panes, not the tables, form the two halves of the split.
		jScrollPane1.setViewportView(tableList);

		jSplitPane1.setLeftComponent(jScrollPane1);

		jScrollPane2.setViewportView(tableListTo);

		jSplitPane1.setRightComponent(jScrollPane2);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, all but the Add table: caption start after a 6 px gap. The Tables: caption
		// stretches to full width, the server combo is fixed at 212 px and the database combo at
		// 259 px, and the separator is fixed at 664 px. The split pane prefers 608 px and can
		// grow, with Add and Remove stacked in one column after it. The Add table: caption sits in
		// its own strand between container gaps.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(6, 6, 6).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jLabel3, GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(tableServersCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(22, 22, 22).addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(tableDatabaseCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 664, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createSequentialGroup().addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(addTableButton).addComponent(removeTableButton))))
						.addContainerGap())
				.addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically: a 23 px top gap, the caption, then the combo row on one baseline, then
		// Tables:. Below that the split pane sits beside the buttons, which start 27 px down and
		// are followed by a growable gap so they stay near the top. The 10 px separator and a 35
		// px gap close the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(23, 23, 23).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(tableServersCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2).addComponent(jLabel4).addComponent(tableDatabaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
								.addGroup(layout.createSequentialGroup().addGap(27, 27, 27).addComponent(addTableButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(removeTableButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addGap(35, 35, 35)));
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	javax.swing.JButton addTableButton;
	javax.swing.JLabel jLabel1;
	javax.swing.JLabel jLabel2;
	javax.swing.JLabel jLabel3;
	javax.swing.JLabel jLabel4;
	javax.swing.JScrollPane jScrollPane1;
	javax.swing.JScrollPane jScrollPane2;
	javax.swing.JSeparator jSeparator1;
	javax.swing.JSplitPane jSplitPane1;
	javax.swing.JButton removeTableButton;
	javax.swing.JComboBox<String> tableDatabaseCombo;
	org.jdesktop.swingx.JXTable tableList;
	org.jdesktop.swingx.JXTable tableListTo;
	javax.swing.JComboBox<Server> tableServersCombo;
	// End of variables declaration//GEN-END:variables
}

/*
 * Builds the panel that shows a database comparison: a non-floating toolbar with Synchronize and
 * Script buttons sits above a scrollable JXTable. The getters hand out these live components so
 * callers can fill the table and attach button listeners.
 */
package com.peldeto.datacomparer.view.databases;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXTable;

@SuppressWarnings("serial")
public class DatabaseCompareResultView extends javax.swing.JPanel {

	public DatabaseCompareResultView() {
		initComponents();
		// This must follow initComponents, which creates the toolbar; before that call the field
		// is null.
		databaseToolbar.setFloatable(false);
	}

	public JToolBar getDatabaseToolbar() {
		return databaseToolbar;
	}

	public JXTable getDatabaseCompareTable() {
		return databaseCompareTable;
	}

	public JButton getSynchronizeButton() {
		return synchronizeButton;
	}

	public JButton getScriptButton() {
		return scriptButton;
	}

	JToolBar databaseToolbar;
	JXTable databaseCompareTable;
	JScrollPane jScrollPane1;
	JButton scriptButton;
	JButton synchronizeButton;

	private void initComponents() {

		databaseToolbar = new javax.swing.JToolBar();
		synchronizeButton = new javax.swing.JButton();
		scriptButton = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		databaseCompareTable = new org.jdesktop.swingx.JXTable();

		// BorderLayout puts the toolbar in NORTH and the scroll pane in CENTER, so the table takes
		// all remaining space.
		setLayout(new java.awt.BorderLayout());

		databaseToolbar.setRollover(true);

		synchronizeButton.setText("Synchronize...");
		// A non-focusable button does not take keyboard focus when it is clicked.
		synchronizeButton.setFocusable(false);
		synchronizeButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		databaseToolbar.add(synchronizeButton);

		scriptButton.setText("Script changes...");
		scriptButton.setFocusable(false);
		scriptButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		databaseToolbar.add(scriptButton);

		add(databaseToolbar, java.awt.BorderLayout.NORTH);

		jScrollPane1.setViewportView(databaseCompareTable);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}
}

/*
 * Content of the "Sync settings" dialog: a table of source and target pairs with their row
 * counts, a button that switches the source, and Script, Run and Cancel buttons. The handler
 * fills the table and wires the buttons.
 */
package com.peldeto.datacomparer.resultset.sync;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

public class SyncSettingView extends JPanel {

	JXTable sourceTargetTable;
	JButton switchButton;
	JButton scriptButton;
	JButton runButton;
	JButton cancelButton;

	public SyncSettingView() {
		initComponents();
	}

	public JXTable getSourceTargetTable() {
		return sourceTargetTable;
	}

	public JButton getSwitchButton() {
		return switchButton;
	}

	public JButton getScriptButton() {
		return scriptButton;
	}

	public JButton getRunButton() {
		return runButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	private void initComponents() {
		sourceTargetTable = new JXTable();
		switchButton = new JButton("Switch source");
		scriptButton = new JButton("Script");
		runButton = new JButton("Run");
		cancelButton = new JButton("Cancel");

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
		top.add(switchButton);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(scriptButton);
		buttons.add(runButton);
		buttons.add(cancelButton);

		JScrollPane scroll = new JScrollPane(sourceTargetTable);
		scroll.setPreferredSize(new Dimension(640, 200));

		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}
}

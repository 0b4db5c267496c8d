/*
 * Lays out a confirmation panel with a row of three include checkboxes on top, a scrollable
 * JXTable filling the middle, and GO, Pick again and Cancel buttons right-aligned along the
 * bottom. The getters expose these live components so callers can fill the table, read the
 * checkbox states and attach button actions. The panel itself wires no listeners.
 */
package com.peldeto.datacomparer.view.databases;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

@SuppressWarnings("serial")
public class DatabaseConfirmPreview extends javax.swing.JPanel {

	public DatabaseConfirmPreview() {
		initComponents();
	}

	public JButton getGoButton() {
		return goButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getPickAgainButton() {
		return pickAgainButton;
	}

	public JCheckBox getIncludeMissing() {
		return includeMissing;
	}

	public JCheckBox getIncludeChanged() {
		return includeChanged;
	}

	public JCheckBox getIncludeSameRecords() {
		return includeSameRecords;
	}

	public JXTable getTableListTable() {
		return tableListTable;
	}

	JButton cancelButton;
	JButton goButton;
	JCheckBox includeChanged;
	JCheckBox includeMissing;
	JCheckBox includeSameRecords;
	JScrollPane jScrollPane1;
	JButton pickAgainButton;
	JXTable tableListTable;

	private void initComponents() {

		includeMissing = new javax.swing.JCheckBox();
		includeChanged = new javax.swing.JCheckBox();
		includeSameRecords = new javax.swing.JCheckBox();
		goButton = new javax.swing.JButton();
		pickAgainButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		tableListTable = new org.jdesktop.swingx.JXTable();

		// Missing and changed records start included, and the same-records box starts unchecked.
		includeMissing.setSelected(true);
		includeMissing.setText("Include missing records");

		includeChanged.setSelected(true);
		includeChanged.setText("Include differences");

		includeSameRecords.setText("Include same");

		goButton.setText("GO!");

		pickAgainButton.setText("Pick again...");

		cancelButton.setText("Cancel");

		// The table is reached only through the scroll pane; the layout below places jScrollPane1,
		// not tableListTable.
		jScrollPane1.setViewportView(tableListTable);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the checkbox row ends in a gap with minimum 0 and preferred 15 pixels that
		// can grow without bound, so the boxes stay left as the panel widens. The scroll pane
		// stretches between the container gaps. The button row starts with an unbounded container
		// gap, which pushes the buttons to the right edge, with a fixed 7-pixel gap between GO and
		// Pick again and a wider unrelated gap before Cancel.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup().addComponent(includeMissing)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(includeChanged)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(includeSameRecords).addGap(0, 15, Short.MAX_VALUE))
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
										layout.createSequentialGroup()
												.addComponent(jScrollPane1)
												.addContainerGap())))
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addComponent(goButton).addGap(7, 7, 7).addComponent(pickAgainButton)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(cancelButton).addContainerGap()));
		// Vertically, a fixed 14-pixel top gap precedes the baseline-aligned checkboxes. The
		// scroll pane prefers 275 pixels and takes all extra height, so the checkbox and button
		// rows keep their natural sizes.
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(14, 14, 14)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(includeSameRecords).addComponent(includeMissing)
										.addComponent(includeChanged))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(goButton).addComponent(cancelButton).addComponent(pickAgainButton))
								.addContainerGap()));
	}
}

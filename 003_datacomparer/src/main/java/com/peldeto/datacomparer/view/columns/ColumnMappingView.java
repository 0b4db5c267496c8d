/*
 * Lays out a panel for choosing how table columns are compared. A fixed toolbar holds Toggle
 * compare and Set multiple compares. Below it are a "Table columns" label over a JTable in a
 * scroll pane, three include check boxes, and the GO!, Pick again... and Cancel buttons. Only
 * text, defaults and layout are set; no listeners or table model are attached, and the getters let
 * other code wire them.
 */
package com.peldeto.datacomparer.view.columns;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ColumnMappingView extends JPanel {

  /**
   * The fields are package-private, so classes in this package can reach the components directly
   * as well as through the getters.
   */
  JButton cancelButton;
  JButton goButton;
  JCheckBox includeChanged;
  JCheckBox includeMissing;
  JCheckBox includeSameRecords;
  /**
   * Only captions the table and has no getter.
   */
  JLabel jLabel2;
  JScrollPane jScrollPane1;
  JToolBar jToolBar1;
  JButton multipleComparesButton;
  JButton pickAgainButton;
  JTable tableColumn;
  JButton toggleCompares;

  public ColumnMappingView() {
    initComponents();
    // Runs after initComponents because the toolbar does not exist before then. A non-floatable
    // toolbar cannot be dragged out of the panel.
    this.jToolBar1.setFloatable(false);
  }
  public JTable getTableColumn() {
    return tableColumn;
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
  public JButton getGoButton() {
    return goButton;
  }
  public JButton getCancelButton() {
    return cancelButton;
  }
  public JButton getToggleCompares() {
    return toggleCompares;
  }
  public JButton getPickAgainButton() {
    return pickAgainButton;
  }
  public JButton getMultipleComparesButton() {
    return multipleComparesButton;
  }

  private void initComponents() {
    this.jLabel2 = new JLabel();
    this.jScrollPane1 = new JScrollPane();
    // Has no columns or rows until a model is set on it.
    this.tableColumn = new JTable();
    this.goButton = new JButton();
    this.cancelButton = new JButton();
    this.includeSameRecords = new JCheckBox();
    this.includeMissing = new JCheckBox();
    this.includeChanged = new JCheckBox();
    this.jToolBar1 = new JToolBar();
    this.toggleCompares = new JButton();
    this.multipleComparesButton = new JButton();
    this.pickAgainButton = new JButton();

    this.jLabel2.setText("Table columns");

    this.jScrollPane1.setViewportView(this.tableColumn);

    this.goButton.setText("GO!");

    this.cancelButton.setText("Cancel");

    // Starts unchecked, while includeMissing and includeChanged below start checked.
    this.includeSameRecords.setText("Include same");

    this.includeMissing.setSelected(true);
    this.includeMissing.setText("Include missing records");

    this.includeChanged.setSelected(true);
    this.includeChanged.setText("Include differences");

    this.jToolBar1.setRollover(true);

    this.toggleCompares.setText("Toggle compare");
    // Non-focusable toolbar buttons do not take keyboard focus away from other components when
    // clicked.
    this.toggleCompares.setFocusable(false);
    // With no icon set, RIGHT text position has no visible effect yet.
    this.toggleCompares.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jToolBar1.add(this.toggleCompares);

    this.multipleComparesButton.setText("Set multiple compares");
    this.multipleComparesButton.setFocusable(false);
    this.multipleComparesButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jToolBar1.add(this.multipleComparesButton);
    // Assistive technology announces "Set compare style" rather than the visible "Set multiple
    // compares" text.
    this.multipleComparesButton.getAccessibleContext().setAccessibleName("Set compare style");

    // Pick again... sits in the bottom button row, not the toolbar, so it keeps the default focus
    // and text settings.
    this.pickAgainButton.setText("Pick again...");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the toolbar spans the full width outside the container gaps, while the content
    // column is inset by a gap on each side. In that column the scroll pane prefers 499 pixels and
    // stretches. The button row is right-aligned by a leading gap that grows from zero, with a
    // fixed 7-pixel gap between GO! and Pick again... and an unrelated-size gap before Cancel. The
    // label and the check box row stay left, followed by a trailing gap that grows from zero.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                                                                    .addContainerGap()
                                                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                    .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
                                                                                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                                                                                                    .addGap(0, 0, Short.MAX_VALUE)
                                                                                                                                                    .addComponent(this.goButton)
                                                                                                                                                    .addGap(7, 7, 7)
                                                                                                                                                    .addComponent(this.pickAgainButton)
                                                                                                                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                                                                    .addComponent(this.cancelButton))
                                                                                                    .addGroup(layout.createSequentialGroup()
                                                                                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                                                    .addComponent(this.jLabel2)
                                                                                                                                    .addGroup(layout.createSequentialGroup()
                                                                                                                                                    .addComponent(this.includeMissing)
                                                                                                                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                                                                    .addComponent(this.includeChanged)
                                                                                                                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                                                                    .addComponent(this.includeSameRecords)))
                                                                                                                    .addGap(0, 0, Short.MAX_VALUE)))
                                                                                    .addContainerGap())
                                    .addComponent(this.jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    // Vertically, from the top: a container gap, the toolbar fixed at 37 pixels, the label, the
    // scroll pane, the check box row, a fixed 24-pixel gap, the button row and an 11-pixel bottom
    // margin. Only the scroll pane absorbs extra height, preferring 214 pixels. The check boxes in
    // their row, and the buttons in theirs, are aligned on their text baselines.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup()
                                                  .addContainerGap()
                                                  .addComponent(this.jToolBar1, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                  .addComponent(this.jLabel2)
                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                  .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                  .addComponent(this.includeSameRecords)
                                                                  .addComponent(this.includeMissing)
                                                                  .addComponent(this.includeChanged))
                                                  .addGap(24, 24, 24)
                                                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                  .addComponent(this.goButton)
                                                                  .addComponent(this.cancelButton)
                                                                  .addComponent(this.pickAgainButton)).addGap(11, 11, 11)));
  }
}

/*
 * Builds a panel with a fixed toolbar above a JXTable in a scroll pane. The toolbar holds three
 * toggle buttons (Display same, Display missing, Display diffs), then a separator and a Toggle
 * sync button. No listeners or table model are set here; the getters expose the table and buttons
 * so other code can attach them.
 */
package com.peldeto.datacomparer.view.columns;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTable;

public class ColumnDiffView extends JPanel {
  JXTable diffTable;
  JToggleButton displayDiffButton;
  JToggleButton displayMissingButton;
  JToggleButton displaySameButton;
  JScrollPane jScrollPane1;
  JToolBar.Separator jSeparator1;
  JToolBar jToolBar1;
  JButton toggleSyncButton;

  public ColumnDiffView() {
    initComponents();
    // Must follow initComponents, which creates the toolbar. setFloatable(false) stops the user
    // from dragging the toolbar out of the panel.
    jToolBar1.setFloatable(false);
  }

  public JXTable getDiffTable() {
    return diffTable;
  }

  public JToggleButton getDisplaySameButton() {
    return displaySameButton;
  }

  public JToggleButton getDisplayDiffButton() {
    return displayDiffButton;
  }

  public JToggleButton getDisplayMissingButton() {
    return displayMissingButton;
  }

  public JButton getToggleSyncButton() {
    return toggleSyncButton;
  }

  private void initComponents() {
    this.jToolBar1 = new JToolBar();
    this.displaySameButton = new JToggleButton();
    this.displayMissingButton = new JToggleButton();
    this.displayDiffButton = new JToggleButton();
    this.jSeparator1 = new JToolBar.Separator();
    this.toggleSyncButton = new JButton();
    this.jScrollPane1 = new JScrollPane();
    this.diffTable = new JXTable();

    this.jToolBar1.setRollover(true);

    this.displaySameButton.setText("Display same");
    // Clicking a non-focusable toolbar button leaves keyboard focus where it was.
    this.displaySameButton.setFocusable(false);
    // With no icon set, RIGHT text position has no visible effect yet.
    this.displaySameButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jToolBar1.add(this.displaySameButton);

    this.displayMissingButton.setText("Display missing");
    this.displayMissingButton.setFocusable(false);
    this.displayMissingButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jToolBar1.add(this.displayMissingButton);

    this.displayDiffButton.setText("Display diffs");
    this.displayDiffButton.setFocusable(false);
    this.displayDiffButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jToolBar1.add(this.displayDiffButton);
    this.jToolBar1.add(this.jSeparator1);

    this.toggleSyncButton.setText("Toggle sync");
    this.toggleSyncButton.setFocusable(false);
    this.toggleSyncButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    this.jToolBar1.add(this.toggleSyncButton);

    // The table sits inside the scroll pane, so only the scroll pane is added to the layout.
    this.jScrollPane1.setViewportView(this.diffTable);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Toolbar and scroll pane share the full width. The toolbar prefers 400 pixels, and both may
    // stretch without limit.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.jToolBar1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                    .addComponent(this.jScrollPane1));
    // The toolbar is fixed at 33 pixels high. The scroll pane prefers 309 pixels and takes all the
    // extra height when the panel grows.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup()
                                                  .addComponent(this.jToolBar1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                  .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)));
  }
}

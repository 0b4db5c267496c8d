/*
 * Builds a panel with a non-floating toolbar holding a Servers button and three tabs for choosing
 * what to compare: queries against queries, a single table against a table, and whole databases.
 * OK and Cancel buttons sit below the tabs. All components are created and laid out in
 * initComponents when the panel is constructed, and the fields stay package-visible so that code
 * in the same package can reach the buttons and the nested views. No listeners are attached here.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.view.databases.CompareDatabasesView;
import com.peldeto.datacomparer.view.table.SingleTableCompareView;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ChooseItems extends JPanel {


    /**
     * Package-visible so that classes in the same package can wire up actions and read the nested
     * compare views after construction.
     */
    JButton OKButton;
    JButton addQueryButton;
    JButton cancelButton;
    CompareDatabasesView compareDatabasesView;
    JPanel databasePanel;
    JTabbedPane itemsTab;
    JLabel jLabel1;
    JToolBar jToolBar1;
    JScrollPane mainScroll;
    JPanel queryScrollPanel;
    JPanel queryVsQueryPanel;
    JButton serverEditButton;
    SingleTableCompareView singleTableCompare1;
    JPanel tableVsTablePanel;


    /**
     * Creates new form ChooseItems
     */
    public ChooseItems() {
        initComponents();
        // This runs after initComponents because the toolbar only exists once that method has
        // created it; turning off floating keeps the toolbar from being dragged out of the panel.
        this.jToolBar1.setFloatable(false);
    }


    /**
     * Every component is created first and then configured, so the later layout code can refer to
     * any field without meeting a null.
     */
    private void initComponents() {

        jToolBar1 = new JToolBar();
        serverEditButton = new JButton();
        itemsTab = new JTabbedPane();
        queryVsQueryPanel = new JPanel();
        mainScroll = new JScrollPane();
        queryScrollPanel = new JPanel();
        jLabel1 = new JLabel();
        addQueryButton = new JButton();
        tableVsTablePanel = new JPanel();
        singleTableCompare1 = new SingleTableCompareView();
        databasePanel = new JPanel();
        compareDatabasesView = new CompareDatabasesView();
        OKButton = new JButton();
        cancelButton = new JButton();

        jToolBar1.setRollover(true);

        serverEditButton.setText("Servers");
        // The toolbar button never takes keyboard focus, which leaves focus on the content below.
        serverEditButton.setFocusable(false);
        // These settings place any button text centred below an icon; no icon is set here, so only
        // the text shows.
        serverEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
        serverEditButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(serverEditButton);

        // With a vertical BoxLayout, rows added to queryScrollPanel stack top to bottom, and the
        // scroll pane scrolls once they outgrow its viewport.
        queryScrollPanel.setLayout(new BoxLayout(queryScrollPanel, BoxLayout.Y_AXIS));
        mainScroll.setViewportView(queryScrollPanel);

        jLabel1.setText("Queries");

        addQueryButton.setText("Add");

        // Horizontally, the scroll pane fills the full width (725 by default, unbounded maximum).
        // The Queries label and Add button sit in a row after a container gap, separated by an
        // unrelated-components gap, with a fixed 48-pixel gap after the button.
        GroupLayout queryVsQueryPanelLayout = new GroupLayout(queryVsQueryPanel);
        queryVsQueryPanel.setLayout(queryVsQueryPanelLayout);
        queryVsQueryPanelLayout.setHorizontalGroup(
                queryVsQueryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(mainScroll, GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
                        .addGroup(queryVsQueryPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(addQueryButton)
                                .addGap(48, 48, 48))
        );
        // Vertically, a 23-pixel top gap comes first, then the label and button aligned on their
        // trailing edge, then the scroll pane, which starts at 336 and absorbs any extra height,
        // then a fixed 41-pixel bottom gap.
        queryVsQueryPanelLayout.setVerticalGroup(
                queryVsQueryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(queryVsQueryPanelLayout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addGroup(queryVsQueryPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1)
                                        .addComponent(addQueryButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(mainScroll, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
                                .addGap(41, 41, 41))
        );

        // Tabs are added in order, so this one gets index 0, table vs table gets 1 and databases
        // gets 2.
        itemsTab.addTab("Query vs query", queryVsQueryPanel);

        tableVsTablePanel.setLayout(new BorderLayout());
        tableVsTablePanel.add(singleTableCompare1, BorderLayout.CENTER);

        itemsTab.addTab("Table vs table", tableVsTablePanel);

        databasePanel.setLayout(new BorderLayout());
        databasePanel.add(compareDatabasesView, BorderLayout.CENTER);

        itemsTab.addTab("Databases", databasePanel);

        OKButton.setText("OK");

        cancelButton.setText("Cancel");

        // The outer layout stacks toolbar, tab pane and button row. The toolbar is pinned at width
        // 725. The tab pane's minimum equals its preferred size, which is 0, so it can shrink to
        // nothing or stretch without limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 725, GroupLayout.PREFERRED_SIZE)
                        .addComponent(itemsTab, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(OKButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cancelButton))
        );
        // Vertically, the toolbar keeps its preferred height and the tab pane starts at 464 and
        // takes all extra space. OK and Cancel are aligned on their text baseline, with a
        // container gap below them.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(itemsTab, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(OKButton)
                                        .addComponent(cancelButton))
                                .addContainerGap())
        );
    }

}

/*
 * Lays out two syntax-highlighting text areas side by side, each in its own scroll pane, with a
 * divider between them in a JXMultiSplitPane. The getters hand the areas and panes to other code.
 */
package com.peldeto.datacomparer.view.diff;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;

public class DiffView extends JPanel {
	private RSyntaxTextArea ta;
	private RSyntaxTextArea ta2;
	private RTextScrollPane pane;
	private RTextScrollPane pane2;

	public DiffView() {
        setLayout(new BorderLayout());
        // The split model lists leaf "0", a divider and leaf "1". Components are added under those
        // same names so the layout can place them, and setChildren runs only once all three nodes
        // are in the list.
        MultiSplitLayout.Split split = new MultiSplitLayout.Split();
        List<MultiSplitLayout.Node> nodes = new ArrayList<>();

        JXMultiSplitPane panel = new JXMultiSplitPane();
        panel.setModel(split);
        int nodecount = 0;
        MultiSplitLayout.Leaf leaf = new MultiSplitLayout.Leaf(String.valueOf(nodecount));
        nodes.add(leaf);
        // Equal weights of 0.5 share extra width evenly between the two panes.
        leaf.setWeight(0.5);
        ta = new RSyntaxTextArea();
		pane = new RTextScrollPane(ta);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane.setPreferredSize(new Dimension(300, 200));
        panel.add(pane, String.valueOf(nodecount));
        nodecount++;
        // nodecount is 1 here, so the divider always lands between the two leaves.
        if (nodecount != 0) {
            MultiSplitLayout.Divider divider = new MultiSplitLayout.Divider();
            nodes.add(divider);
        }
        MultiSplitLayout msl = (MultiSplitLayout) panel.getLayout();
        msl.setFloatingDividers(true);
        leaf = new MultiSplitLayout.Leaf(String.valueOf(nodecount));
        nodes.add(leaf);
        leaf.setWeight(0.5);
        ta2 = new RSyntaxTextArea();
        ta.setHighlightCurrentLine(false);
        ta2.setHighlightCurrentLine(false);

		pane2 = new RTextScrollPane(ta2);
        pane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane2.setPreferredSize(new Dimension(300, 200));
        panel.add(pane2, String.valueOf(nodecount));
        split.setChildren(nodes);
        add(panel, BorderLayout.CENTER);
        // Clearing the preferred size lets the layout compute it from the two 300 by 200 panes.
        panel.setPreferredSize(null);
        panel.revalidate();
        panel.repaint();
    
	    }

		public RSyntaxTextArea getTextArea() {
			return ta;
		}

		public RSyntaxTextArea getTextArea2() {
			return ta2;
		}

		public RTextScrollPane getPane() {
			return pane;
		}

		public RTextScrollPane getPane2() {
			return pane2;
		}
}

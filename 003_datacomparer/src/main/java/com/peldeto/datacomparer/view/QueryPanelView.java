/*
 * One query of the "Query vs query" tab: a SQL editor, the server to run it on, buttons to load,
 * hide and remove, and the table of result columns below. Several stack in the tab, so the panel
 * never grows taller than it needs.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.model.Server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;

public class QueryPanelView extends JPanel {

	RSyntaxTextArea queryPaneText;
	RTextScrollPane queryScroll;
	JComboBox<Server> serverCombo;
	JButton loadColumnsButton;
	JButton hideColumnsButton;
	JButton removeQueryButton;
	JXTable resultColumnsTable;
	JScrollPane resultTableScroll;

	public QueryPanelView() {
		initComponents();
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	private void initComponents() {
		queryPaneText = new RSyntaxTextArea(6, 60);
		queryScroll = new RTextScrollPane(queryPaneText);
		serverCombo = new JComboBox<>();
		loadColumnsButton = new JButton("Load columns");
		hideColumnsButton = new JButton("Hide columns");
		removeQueryButton = new JButton("Remove");
		resultColumnsTable = new JXTable();
		resultTableScroll = new JScrollPane(resultColumnsTable);
		resultTableScroll.setPreferredSize(new Dimension(400, 120));

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
		toolbar.add(new JLabel("Server"));
		toolbar.add(serverCombo);
		toolbar.add(loadColumnsButton);
		toolbar.add(hideColumnsButton);
		toolbar.add(removeQueryButton);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(toolbar, BorderLayout.NORTH);
		add(queryScroll, BorderLayout.CENTER);
		add(resultTableScroll, BorderLayout.SOUTH);
	}
}

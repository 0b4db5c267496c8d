/*
 * Content of the "Server chooser": the configured servers stacked one row each, with Add and OK
 * below. CompareMain fills the rows and wires the buttons.
 */
package com.peldeto.datacomparer.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ServersView extends JPanel {

	JPanel serverPanel;
	JButton addMore;
	JButton OKButton;

	public ServersView() {
		initComponents();
	}

	private void initComponents() {
		serverPanel = new JPanel();
		serverPanel.setLayout(new BoxLayout(serverPanel, BoxLayout.Y_AXIS));
		addMore = new JButton("Add");
		OKButton = new JButton("OK");

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(addMore);
		buttons.add(OKButton);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(serverPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}
}

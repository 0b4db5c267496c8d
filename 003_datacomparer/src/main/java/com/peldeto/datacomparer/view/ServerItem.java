/*
 * One row of the "Server chooser": the server's #id and name with Edit and Remove buttons.
 */
package com.peldeto.datacomparer.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServerItem extends JPanel {

	/**
	 * Both labels are created without text, so a row shows only its buttons until the labels are
	 * set.
	 */
	JLabel serverIdLabel;
	JLabel serverNameLabel;
	JButton editButton;
	JButton removeButton;

	public ServerItem() {
		initComponents();
	}

	private void initComponents() {
		serverIdLabel = new JLabel();
		serverNameLabel = new JLabel();
		editButton = new JButton("Edit");
		removeButton = new JButton("Remove");

		// Id and name sit at the leading edge of the centre region, which takes the width the east
		// buttons leave.
		JPanel names = new JPanel(new FlowLayout(FlowLayout.LEADING));
		names.add(serverIdLabel);
		names.add(serverNameLabel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(editButton);
		buttons.add(removeButton);

		setLayout(new BorderLayout());
		// The etched border outlines each row, so rows stacked one below the other stay visibly
		// apart.
		setBorder(BorderFactory.createEtchedBorder());
		add(names, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}
}

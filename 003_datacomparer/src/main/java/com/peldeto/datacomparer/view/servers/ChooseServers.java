/*
 * Builds the form for entering one database server: a name/port field, a label field, a tabbed
 * pane with one tab per login method, and Add and Cancel buttons. The constructor creates every
 * component and lays them out with GroupLayout in one pass, so all fields are non-null once
 * construction returns. The form holds no logic of its own. Its widgets are package-private fields
 * that ServerAddEditController reads and writes directly, and that class ties each tab index to a
 * login type, so the order of the addTab calls is part of that contract.
 */
package com.peldeto.datacomparer.view.servers;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ChooseServers extends JPanel {

	/**
	 * Creates new form ChooseServers
	 */
	public ChooseServers() {
		// This must run before any field is touched, since every widget field stays null until
		// initComponents assigns it.
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Every component is created before any layout is built, so the groups below refer to real
		// objects.
		jLabel1 = new JLabel();
		serverName = new JTextField();
		loginTypeTab = new JTabbedPane();
		windowsLogInPanel = new JPanel();
		regularLogin = new JPanel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		userText = new JTextField();
		passwordText = new JTextField();
		jdbcUrlLogin = new JPanel();
		jLabel4 = new JLabel();
		urlText = new JTextField();
		addButton = new JButton();
		cancelButton = new JButton();
		jLabel5 = new JLabel();
		labelTextField = new JTextField();

		jLabel1.setText("Server / port");

		// The Windows tab holds no components; gaps of 0 minimum, 388 preferred and
		// Short.MAX_VALUE maximum give it a stretchable preferred size of 388 by 165 on their own.
		GroupLayout windowsLogInPanelLayout = new GroupLayout(windowsLogInPanel);
		windowsLogInPanel.setLayout(windowsLogInPanelLayout);
		windowsLogInPanelLayout.setHorizontalGroup(windowsLogInPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 388, Short.MAX_VALUE));
		windowsLogInPanelLayout.setVerticalGroup(windowsLogInPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 165, Short.MAX_VALUE));

		// Added first, so this is tab index 0, which ServerAddEditController maps to
		// ServerLogin.WIN in both directions.
		loginTypeTab.addTab("WIndows auth", windowsLogInPanel);

		jLabel2.setText("User");

		jLabel3.setText("Password");

		GroupLayout regularLoginLayout = new GroupLayout(regularLogin);
		regularLogin.setLayout(regularLoginLayout);
		// Two columns: the User and Password labels share one leading-aligned column, then a fixed
		// 25 px gap, then the two text fields, which prefer 227 px and may grow, then a fixed 80
		// px right margin.
		regularLoginLayout
				.setHorizontalGroup(
						regularLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(regularLoginLayout.createSequentialGroup().addContainerGap()
										.addGroup(regularLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jLabel2).addComponent(jLabel3))
										.addGap(25, 25, 25)
										.addGroup(regularLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(userText, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
												.addComponent(passwordText))
										.addGap(80, 80, 80)));
		// Rows are baseline-aligned so each caption lines up with its field; the closing gap
		// prefers 103 px and can grow, so extra height collects below the fields.
		regularLoginLayout
				.setVerticalGroup(
						regularLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(regularLoginLayout.createSequentialGroup().addGap(12, 12, 12)
										.addGroup(regularLoginLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel2).addComponent(userText,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(regularLoginLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel3).addComponent(passwordText,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.addContainerGap(103, Short.MAX_VALUE)));

		// Tab index 1, read back as ServerLogin.USER.
		loginTypeTab.addTab("Login", regularLogin);

		jLabel4.setText("URL");

		GroupLayout jdbcUrlLoginLayout = new GroupLayout(jdbcUrlLogin);
		jdbcUrlLogin.setLayout(jdbcUrlLoginLayout);
		// The URL caption sits beside a 0-to-unbounded gap, so it keeps its natural width at the
		// left while the field below, preferring 376 px, takes the full width.
		jdbcUrlLoginLayout
				.setHorizontalGroup(jdbcUrlLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jdbcUrlLoginLayout.createSequentialGroup().addContainerGap()
								.addGroup(jdbcUrlLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(jdbcUrlLoginLayout.createSequentialGroup().addComponent(jLabel4)
												.addGap(0, 0, Short.MAX_VALUE))
										.addComponent(urlText, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
								.addContainerGap()));
		jdbcUrlLoginLayout.setVerticalGroup(jdbcUrlLoginLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jdbcUrlLoginLayout.createSequentialGroup().addGap(14, 14, 14).addComponent(jLabel4)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(urlText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addContainerGap(107, Short.MAX_VALUE)));

		// Tab index 2, read back as ServerLogin.URL; inserting a tab earlier would shift the
		// indices the controller relies on.
		loginTypeTab.addTab("JDBC URL", jdbcUrlLogin);

		addButton.setText("Add");

		cancelButton.setText("Cancel");

		jLabel5.setText("Label");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Two horizontal strands: the buttons, pushed to the right edge by an unbounded leading
		// gap with 23 px after Cancel; and the content, where both captions share one column, 16
		// px from a column holding both text fields, with the tab pane spanning that width.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cancelButton).addGap(23, 23, 23))
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(loginTypeTab)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jLabel1).addComponent(jLabel5))
										.addGap(16, 16, 16)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(serverName).addComponent(labelTextField))))
						.addContainerGap()));
		// Top to bottom: server row, label row, the tab pane, a wider UNRELATED gap, then both
		// buttons on one baseline.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
								.addComponent(serverName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5)
								.addComponent(labelTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(loginTypeTab)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton)
								.addComponent(cancelButton))
						.addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	JButton addButton;

	JButton cancelButton;

	JLabel jLabel1;

	JLabel jLabel2;

	JLabel jLabel3;

	JLabel jLabel4;

	JLabel jLabel5;

	JPanel jdbcUrlLogin;

	JTextField labelTextField;

	/**
	 * Its selected index, not the content of any field, decides which login type gets saved.
	 */
	JTabbedPane loginTypeTab;

	JTextField passwordText;

	JPanel regularLogin;

	/**
	 * Read as the server's name/port; pressing Enter here accepts the dialog in
	 * ServerAddEditController.
	 */
	JTextField serverName;

	JTextField urlText;

	JTextField userText;

	JPanel windowsLogInPanel;
	// End of variables declaration//GEN-END:variables
}

/*
 * Shows a modal dialog around a ChooseServers form to create a server or to edit one in place, and
 * returns the result once the dialog closes. Because the dialog is modal, setVisible(true) blocks
 * until Add or Cancel hides it, and only then is the ok flag read.
 */
package com.peldeto.datacomparer.view.servers;

import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.ServerLogin;
import com.peldeto.datacomparer.view.IconUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ServerAddEditController {
	public static Optional<Server> serverAdd(JFrame mainFrame) {
		return serverAddOrEdit(mainFrame, null);
	}

	public static Optional<Server> serverAddOrEdit(JFrame mainFrame, Server existingServer) {
		final JDialog serverFrame = new JDialog(mainFrame, existingServer == null ? "Adding server" : "Edit server", true);
		serverFrame.setIconImage(IconUtils.getIcon("compare_large.png").getImage());
		serverFrame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		serverFrame.setMinimumSize(new Dimension(300, 100));
		final ChooseServers cs = new ChooseServers();
		serverFrame.getContentPane().add(cs);
		// Only the accept listener sets this flag, so it stays false on Cancel or on closing the
		// window, and the result is then empty.
		final AtomicBoolean ok = new AtomicBoolean(false);
		
		if (existingServer != null) {
			cs.serverName.setText(existingServer.getNamePort());
			cs.labelTextField.setText(existingServer.getLabel());
			switch (existingServer.getLoginType()) {
			case WIN:
				cs.loginTypeTab.setSelectedIndex(0);
				break;
			case USER:
				cs.loginTypeTab.setSelectedIndex(1);
				cs.userText.setText(existingServer.getUser());
				cs.passwordText.setText(existingServer.getPass());
				break;
			case URL:
				cs.loginTypeTab.setSelectedIndex(2);
				cs.urlText.setText(existingServer.getUrl());
				break;
			default:
				break;
			}
		}
		// An existing Server is updated in place, but only inside the accept listener, so
		// cancelling leaves it unchanged.
		final Server server = existingServer != null ? existingServer : new Server();
		final ActionListener actionListener = event -> {
			server.setNamePort(cs.serverName.getText());
			// An empty label sets none, so the list shows the URL or server/port instead.
			server.setLabel(cs.labelTextField.getText().isEmpty() ? null : cs.labelTextField.getText());
			switch (cs.loginTypeTab.getSelectedIndex()) {
			case 0:
				server.setLoginType(ServerLogin.WIN);
				// Choosing Windows auth clears user and password; the other login modes write only
				// their own fields.
				server.setUser(null);
				server.setPass(null);
				break;
			case 1:
				server.setLoginType(ServerLogin.USER);
				server.setUser(cs.userText.getText());
				server.setPass(cs.passwordText.getText());
				break;
			case 2:
				server.setLoginType(ServerLogin.URL);
				server.setUrl(cs.urlText.getText());
				break;
			default:
				break;
			}
			ok.set(true);
			// Hiding the dialog is what lets the blocked setVisible(true) call below return.
			serverFrame.setVisible(false);
		};
		cs.serverName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Enter in the server field runs the same accept path as the Add button.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					actionListener.actionPerformed(new ActionEvent(cs.serverName, 0, "acceptClick"));
				}
			}
		});
		cs.addButton.addActionListener(actionListener);
		cs.cancelButton.addActionListener(event -> serverFrame.setVisible(false));
		serverFrame.pack();
		serverFrame.setLocationRelativeTo(null);
		// Blocks here until a listener hides the dialog, because it is modal. Once done, the form
		// is disposed, so no hidden dialog keeps the program alive.
		serverFrame.setVisible(true);
		serverFrame.dispose();
		

		// The server variable is never null, so this returns a present value whenever ok was set.
		return ok.get() ? Optional.ofNullable(server) : Optional.empty();
	}
}

/*
 * Shows Server items of a combo box with the state's server renderer.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.model.Server;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ServerListCellRenderer extends DefaultListCellRenderer {

	private final State state;

	public ServerListCellRenderer(State state) {
		this.state = state;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The superclass call sets colours and a default text from the value, which any item that
		// is not a Server keeps.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Server) {
			// The renderer function is read from the state on each paint, so a changed function
			// shows on the next repaint.
			setText(state.getServerRenderer().apply((Server) value));
		}
		return this;
	}
}

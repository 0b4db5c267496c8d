/*
 * Shows a table cell holding a Server, or a CompareTable as its server, with the state's server
 * renderer.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Server;

import java.awt.Component;

import javax.swing.JTable;

public class ServerTableRenderer extends BorderedCellRenderer {

	private final State state;

	public ServerTableRenderer(State state) {
		this.state = state;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Server server = value instanceof CompareTable ? ((CompareTable) value).getServer() : null;
		if (value instanceof Server) {
			server = (Server) value;
		}
		if (server != null) {
			setText(state.getServerRenderer().apply(server));
		}
		return this;
	}
}

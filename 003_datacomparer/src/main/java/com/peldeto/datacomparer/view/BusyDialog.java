/*
 * Modal dialog with an animated busy label above a Cancel button. Overriding setVisible starts the
 * animation when the dialog is shown and stops it when it is hidden. Because the dialog is modal,
 * showing it blocks the caller, so postProgress has to be called from other running code to update
 * the label text.
 */
package com.peldeto.datacomparer.view;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Dialog with busy icon and cancel button
 */
public class BusyDialog extends JDialog {

	private JXBusyLabel jl = new JXBusyLabel();

	public BusyDialog(String title, String busy) {
		this(null, title, busy);
	}

	public BusyDialog(Frame f, String title, String busy) {
		// The final true makes the dialog modal; a null frame gives it no owner.
		super(f, title, true);
		this.jl.setText(busy);
		this.getContentPane().add(jl, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		JButton cancelButton = new JButton("Cancel");
		buttonPanel.add(cancelButton);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.pack();
	}

	@Override
	public void setVisible(boolean b) {
		// The busy flag is set before the dialog is shown, because setVisible(true) on a modal
		// dialog does not return until it is hidden.
		this.jl.setBusy(b);
		super.setVisible(b);
	}

	public void postProgress(String busy) {
		this.jl.setText(busy);
	}
}

/*
 * The cover laid over a window while work runs. activate shows it with a busy message and takes
 * the mouse and the keys from the window beneath; setNewText changes the message and deactivate
 * hides it, both safe to call from worker threads. Built with a CancellableStatementWrapper it
 * also shows a Cancel button that cancels the running statements.
 */
package com.peldeto.datacomparer.view;

import com.peldeto.datacomparer.resultset.CancellableStatementWrapper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXBusyLabel;

public class DisabledGlassPane extends JComponent {

	private static final Color COVER_COLOR = new Color(128, 128, 128, 96);

	JXBusyLabel messageLabel;
	JButton cancelButton;

	public DisabledGlassPane() {
		this(null);
	}

	public DisabledGlassPane(CancellableStatementWrapper wrapper) {
		initComponents();
		cancelButton.setVisible(wrapper != null);
		if (wrapper != null) {
			cancelButton.addActionListener(wrapper);
		}
	}

	private void initComponents() {
		messageLabel = new JXBusyLabel();
		cancelButton = new JButton("Cancel");
		JPanel box = new JPanel();
		box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		box.add(messageLabel);
		box.add(cancelButton);
		setLayout(new GridBagLayout());
		add(box);
		// Listeners of the cover take every mouse and key event, so none reaches the window.
		addMouseListener(new MouseAdapter() {
		});
		addMouseMotionListener(new MouseAdapter() {
		});
		addMouseWheelListener(e -> e.consume());
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				e.consume();
			}

			@Override
			public void keyTyped(KeyEvent e) {
				e.consume();
			}

			@Override
			public void keyReleased(KeyEvent e) {
				e.consume();
			}
		});
		setFocusTraversalKeysEnabled(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(COVER_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	public void activate(String message) {
		messageLabel.setText(message);
		messageLabel.setBusy(true);
		setVisible(true);
		requestFocusInWindow();
	}

	public void setNewText(String message) {
		onEventThread(() -> messageLabel.setText(message));
	}

	public void deactivate() {
		onEventThread(() -> {
			messageLabel.setBusy(false);
			setVisible(false);
		});
	}

	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}

/*
 * Keeps two scroll panes in step. Whenever a registered scroll bar moves, its counterpart in the
 * other pane is set to the same value, for each direction whose sync flag is true.
 */
package com.peldeto.datacomparer;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * When used, this class ensures scrollbars between two areas stay in sync
 */
class Synchronizer implements AdjustmentListener {
	/**
	 * The scroll bars are fetched once in the constructor, so later replacement of a pane's scroll
	 * bars is not followed.
	 */
	JScrollBar v1,h1,v2,h2;
	private boolean syncVertical, syncHorizontal;
	public Synchronizer(JScrollPane sp1, JScrollPane sp2, boolean syncVertical, boolean syncHorizontal) {
		this.syncVertical = syncVertical;
		this.syncHorizontal = syncHorizontal;
		this.v1 = sp1.getVerticalScrollBar();
		this.h1 = sp1.getHorizontalScrollBar();
		this.v2 = sp2.getVerticalScrollBar();
		this.h2 = sp2.getHorizontalScrollBar();
	}


	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// The source must be a JScrollBar, or the cast throws.
		JScrollBar scrollBar = (JScrollBar)e.getSource();
		int value = scrollBar.getValue();
		JScrollBar target = null;
		boolean horiz = false, vert = false;
		if(scrollBar == v1) {
			target = v2;
			vert = true;
		}
		if(scrollBar == h1) {
			target = h2;
			horiz = true;
		}
		if(scrollBar == v2) {
			target = v1;
			vert = true;
		}
		if(scrollBar == h2) {
			target = h1;
			horiz = true;
		}
		// This reduces to horiz && syncHorizontal or vert && syncVertical. A source that matches
		// none of the four bars leaves both flags false, so a null target is never used.
		if((horiz && syncHorizontal == horiz) || (vert && syncVertical == vert)) {
			target.setValue(value);
		}
	}
}

/*
 * Turns left clicks in each tracked text area into tracker navigation, registering itself on every
 * area and remembering each area's side index. A double click selects the diff at the clicked
 * line, and a single click clears the current highlight unless it lands on a diff.
 */
package com.peldeto.datacomparer;

import com.peldeto.datacomparer.text.EditLineDetector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class DiffTextMouseListener extends MouseAdapter {
	private DiffLineTracker tracker;
	Map<JTextArea, Integer> mapIndex = new HashMap<>();
	public DiffTextMouseListener(DiffLineTracker tracker) {
		this.tracker = tracker;
		for (int i = 0; i < tracker.getLineDetectors().size(); i++) {
			EditLineDetector de = tracker.getLineDetectors().get(i);
			de.getArea().getArea().addMouseListener(this);
			mapIndex.put(de.getArea().getArea(), i);
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// The click count is tested first because a double click is also a BUTTON1 event.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1) {
			JTextComponent jt = (JTextComponent)e.getComponent();
			// viewToModel gives the document offset under the pointer, which the root element maps
			// to a line index.
			int m = jt.viewToModel(e.getPoint());
			int line = jt.getDocument().getDefaultRootElement().getElementIndex(m);
			tracker.moveToDiffAtLine(line, mapIndex.get(jt));
			e.consume();
		} else if (e.getButton() == MouseEvent.BUTTON1) {
			JTextComponent jt = (JTextComponent)e.getComponent();
			int m = jt.viewToModel(e.getPoint());
			int line = jt.getDocument().getDefaultRootElement().getElementIndex(m);
			tracker.removeHighlightsUnlessOnLineAlready(mapIndex.get(jt), line);
			e.consume();
		}
	}
}

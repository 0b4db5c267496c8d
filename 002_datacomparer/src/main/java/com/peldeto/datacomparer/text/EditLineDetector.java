/*
 * Inserts blank lines into a text area's document and follows each one through later edits with a
 * LinePositionTracker. It can then rebuild the text with the inserted lines the user left empty
 * taken back out. The constructor loads the initial text, addNewLine adds trackers, getText reads
 * their adjusted offsets, and reset detaches and forgets every tracker.
 */
package com.peldeto.datacomparer.text;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;

public class EditLineDetector {
	private TextAndArea area;
	/**
	 * One tracker per inserted line, in insertion order; getText sorts them by offset itself.
	 */
	private List<LinePositionTracker> trackers = new ArrayList<>();

	public EditLineDetector(TextAndArea areas) {
		this.area = areas;
		this.area.area.setText(this.area.initialText);
	}
	
	/**
	 * Inserts into the given area's document, not the detector's own, but keeps the tracker here,
	 * so getText and reset treat it like the others.
	 */
	public Position addNewLine(JTextArea textArea, int row) throws BadLocationException {
		LinePositionTracker lt = new LinePositionTracker(textArea.getDocument(), row);
		trackers.add(lt);
		return lt.positionStart;
	}
	
	public Position addNewLine(int row) throws BadLocationException {
		try {
			LinePositionTracker lt = new LinePositionTracker(area.area.getDocument(), row);
			trackers.add(lt);
			return lt.positionStart;
		} catch (Exception ex) {
			// Wraps any failure, checked or not, together with the row that was asked for.
			throw new RuntimeException("Exception on line: " + row, ex);
		}
	}
	
	public static class DiffIndex {
		int diffIndex;
		int distance;
		public DiffIndex(int diffIndex, int distance) {
			this.diffIndex = diffIndex;
			this.distance = distance;
		}
		public int getDiffIndex() {
			return diffIndex;
		}
		public int getDistance() {
			return distance;
		}
	}

	public TextAndArea getArea() {
		return area;
	}
	
	/**
	 * Returns the text with all inserted lines that were left untouched removed.
	 */
	public String getText() {
		// Only lines never edited are cut out; sorting by current start lets the copy move forward
		// through the text in one pass.
		List<LinePositionTracker> rest = trackers.stream().filter(f -> !f.isLineChanged()).sorted(Comparator.comparing(c -> c.adjustedIndex)).collect(Collectors.toList());
		if (rest.size() == 0)
			return area.area.getText();
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (LinePositionTracker tracker : rest) {
			int indexBeforeTracker = tracker.adjustedIndex -1;
			if (indexBeforeTracker < index) {
				// No newline is left before the line (it opens the text or follows another skipped
				// line), so its own newline is skipped instead.
				index = tracker.adjustedIndexEnd + 1;
				continue;
			}
			String text;
			try {
				// Copies up to, but not including, the newline just before the inserted line. For
				// example, with "a\n\nb" and the blank line tracked at 2..2, this copies "a", then
				// resumes at 2, so its own newline and "b" follow, giving "a\nb".
				text = area.area.getText(index, indexBeforeTracker - index);
				sb.append(text);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			index = tracker.adjustedIndexEnd;
			
		}
		try {
			sb.append(area.area.getText(index, area.area.getDocument().getLength() - index));
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public void reset() {
		trackers.forEach(t -> t.close());
		trackers.clear();
	}

	public static String getElementName(Element e) {
		return e.toString();
	}	
	
	public static class TextAndArea {
		String initialText;
		JTextArea area;
		public TextAndArea(String text, JTextArea area) {
			this.initialText = text;
			this.area = area;
		}
		public JTextArea getArea() {
			return area;
		}
		public String getInitialText() {
			return initialText;
		}
	}


}

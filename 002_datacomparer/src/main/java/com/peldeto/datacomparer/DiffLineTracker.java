/*
 * Records which line spans differ in each of several text areas, grouped by diff number with one
 * slot per area, and lets the user step through, highlight and apply those diffs. addDiffLine
 * builds the table line by line, merging each new line into the span already stored when it
 * directly follows it with the same colors. moveTo, nextDiff and prevDiff share currentDiff: the
 * old diff is repainted in its base color, the new one in its highlight color, and the caret and
 * view move to it. Spans keep document Positions, so later edits shift them instead of leaving
 * stale offsets.
 */
package com.peldeto.datacomparer;

import com.github.difflib.patch.DeltaType;
import com.peldeto.datacomparer.text.EditLineDetector;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;

public class DiffLineTracker {
	/**
	 * Highlight color passed by the addDiffLine overload that takes no highlight color.
	 */
	public static final Color DEFAULT_HIGHLIGHT_COLOR = new Color(239, 119, 116);
	
	private List<EditLineDetector> lineDetectors = new ArrayList<>();
	/**
	 * Outer index is the diff number, inner index the editor side; a new row starts with a null
	 * slot for every editor.
	 */
	List<List<DiffInfo>> diffs = new ArrayList<>();
	/**
	 * -1 means no diff is selected yet.
	 */
	private int currentDiff = -1;

	// Todo, do this in a different way
	public static class DiffInfo {
		int start;
		int end;
		int lineStart;
		int lineEnd;
		private JTextArea textArea;
		private Color previousHighlight;
		private Color highlight;
		Position startPos;
		Position endPos;
		private DeltaType diffType;
		
		public DiffInfo(JTextArea ja, int line, Color previousHighlight, Color highlight, DeltaType diffType) {
			this(ja, line, line, previousHighlight, highlight, diffType);
		}
		/**
		 * Offsets come from the element of line alone, even when lineEnd is larger; a line
		 * element's end offset is the start of the next line, so the span includes the newline.
		 */
		public DiffInfo(JTextArea ja, int line, int lineEnd, Color previousHighlight, Color highlight, DeltaType diffType) {
			textArea = ja;
			this.diffType = diffType;
			Element el = ja.getDocument().getDefaultRootElement().getElement(line);
			start = el.getStartOffset();
			end = el.getEndOffset();
			
			try {
				startPos = ja.getDocument().createPosition(start);
				endPos = ja.getDocument().createPosition(end);
			} catch (Exception e) {
			}
			
			lineStart = line;
			this.lineEnd = lineEnd;
			this.previousHighlight = previousHighlight;
			this.highlight = highlight;
		}
		
		public boolean merge(DiffInfo d) {
			if (d.lineStart == (lineEnd + 1) &&
					d.previousHighlight.equals(previousHighlight) &&
					d.highlight.equals(highlight)) {
				this.end = d.end;
				this.lineEnd = d.lineEnd;	
				endPos = d.endPos;
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Argument order fixes the side index each detector is known by in every other method.
	 */
	public DiffLineTracker(EditLineDetector... detectors) {
		Arrays.asList(detectors).forEach(lineDetectors::add);
	}
	
	public void addDiffLine(int diffNumber, int diffSide, int line, Color color, DeltaType typeOfDiff) {
		addDiffLine(diffNumber, diffSide, line, color, DiffLineTracker.DEFAULT_HIGHLIGHT_COLOR, typeOfDiff);
	}

	public List<? extends EditLineDetector> getLineDetectors() {
		return lineDetectors;
	}
	
	/**
	 * Only one row is appended per call, so diffNumber must be at most the current number of rows.
	 */
	public void addDiffLine(int diffNumber, int diffSide, int line, Color color, Color colorHighlight, DeltaType typeOfDiff) {
		EditLineDetector ed = lineDetectors.get(diffSide);
		JTextArea jt = ed.getArea().getArea();
		DiffInfo dinfo = new DiffInfo(jt, line, color, colorHighlight, typeOfDiff);
		if (diffs.size() <= diffNumber) {
			ArrayList<DiffInfo> e = new ArrayList<>();
			diffs.add(e);
			for (int i = 0; i < lineDetectors.size(); i++) e.add(null);
		}
		
		DiffInfo prev = diffs.get(diffNumber).get(diffSide);
		
		// A successful merge grows prev in place, so the new DiffInfo is simply dropped.
		if (prev != null && prev.merge(dinfo)) {
			diffs.get(diffNumber).set(diffSide, prev);
		} else {
			diffs.get(diffNumber).set(diffSide, dinfo);
		}		
	}
	
	/**
	 * Scans diffs in order and selects the first whose span in the given editor overlaps the
	 * element at line.
	 */
	public void moveToDiffAtLine(int line, int prioLineDetectorIndex) {
		Element e = lineDetectors.get(prioLineDetectorIndex).getArea().getArea().getDocument().getDefaultRootElement().getElement(line);
		int x = -1;
		for (int i = 0; i < diffs.size(); i++) {
			DiffInfo diff = diffs.get(i).get(prioLineDetectorIndex);
			if (intersects(e.getStartOffset(), e.getEndOffset(), diff.startPos.getOffset(), diff.endPos.getOffset())) {
				x = i;
				break;
			}
		}
		if (x >= 0) {
			moveTo(x);
		}	
	}
	
	/**
	 * True when the first range's start lies in [start2, end2) or its end lies in (start2, end2];
	 * e.g. 10–20 against 15–30 matches through its end, 20.
	 */
	public static boolean intersects(int start, int end, int start2, int end2) {
		return (start >= start2 && start < end2) || (end > start2 && end <= end2);
	}
	public void nextDiff() {
		moveTo(currentDiff + 1);
	}
	
	public void prevDiff() {
		moveTo(currentDiff - 1);
	}

	public void removeHighlights() {
		// With no diff selected an empty list is passed and nothing is repainted.
		List<DiffInfo> prevDiffs = currentDiff >= 0 ? diffs.get(currentDiff) : new ArrayList();
		highlightDiff(prevDiffs, false);
	}
	
	/**
	 * A click on any diff's span leaves the current highlight alone; otherwise the current diff
	 * goes back to its base color while currentDiff stays set.
	 */
	public void removeHighlightsUnlessOnLineAlready(int editorIndex, int line) {
		if (currentDiff < 0) {
			return;
		}
		Element e = lineDetectors.get(editorIndex).getArea().getArea().getDocument().getDefaultRootElement().getElement(line);
		for (int i =0; i < diffs.size(); i++) {
			DiffInfo diff = diffs.get(i).get(editorIndex);
			if (intersects(e.getStartOffset(), e.getEndOffset(), diff.startPos.getOffset(), diff.endPos.getOffset())) {
				return;
			}
		}
		
		List<DiffInfo> prevDiffs = currentDiff >= 0 ? diffs.get(currentDiff) : new ArrayList();
		highlightDiff(prevDiffs, false);
	}

	public void applyDiff(int editorFrom) {
		JTextArea area = lineDetectors.get(editorFrom).getArea().getArea();
		// Converts the caret offset to a line index so the diff under the caret is applied.
		int line = area.getDocument().getDefaultRootElement().getElementIndex(area.getCaretPosition());
		
		applyDiff(editorFrom, getOtherEditors(editorFrom), line, false, false);
	}
	
	private List<Integer> getOtherEditors(int editor) {
		List<Integer> editors = new ArrayList<>();
		for (int i = 0; i < lineDetectors.size(); i++) {
			if (i != editor) {
				editors.add(i);
			}
		}
		return editors;
	}
	
	private List<Integer> getDiffsOnLine(int editor, int line) {
		Element e = lineDetectors.get(editor).getArea().getArea().getDocument().getDefaultRootElement().getElement(line);
		int x = -1;
		for (int i = 0; i < diffs.size(); i++) {
			DiffInfo diff = diffs.get(i).get(editor);
			if (intersects(e.getStartOffset(), e.getEndOffset(), diff.startPos.getOffset(), diff.endPos.getOffset())) {
				x = i;
				break;
			}
		}
		
		List<Integer> diffLine = new ArrayList<Integer>();
		if (x  >= 0) {
			diffLine.add(x);
		}
		return diffLine;
	}
	
	/**
	 * Null or empty targets mean all other editors; applyAll takes every diff and turns off
	 * advancing.
	 */
	public void applyDiff(int editorFrom, List<Integer> editorTo, int diffLine, boolean applyAll, boolean advance) {
		System.out.println("Apply diff:" + editorFrom + " -" + editorTo + ", diff line:" + diffLine + ", applyall: " + applyAll + ", advance:" + advance);
		if (editorTo == null || editorTo.size() == 0) {
			editorTo = getOtherEditors(editorFrom);
		}
		if (applyAll) {
			advance = false;
			diffLine = -1;
		}
		
		List<Integer> diffs;
		if (!applyAll) {
			diffs = getDiffsOnLine(editorFrom, diffLine);
		} else {
			diffs = range(0, this.diffs.size()); 
		}
		int i = 0;

		for (i = 0; i < diffs.size(); i++) {
			DiffInfo dinfo = this.diffs.get(diffs.get(i)).get(editorFrom);

			String text = null;
			try {
				// The length drops one character, the span's trailing newline, so only the line
				// text is copied.
				text = dinfo.textArea.getText(dinfo.startPos.getOffset(), dinfo.endPos.getOffset() - dinfo.startPos.getOffset() - 1);
				System.out.println("Diff text:\"" + text + "\"");
			} catch (BadLocationException e) {
				e.printStackTrace();
				continue;
			}
			
			boolean deleteType = dinfo.diffType == DeltaType.DELETE;
			for (int editorOther : editorTo) {
				DiffInfo odiff = this.diffs.get(diffs.get(i)).get(editorOther);
				System.out.println("Replacing: " + odiff.startPos.getOffset() + " - " + odiff.endPos.getOffset());
				try {
					System.out.println("Replacing: \"" + odiff.textArea.getText(odiff.startPos.getOffset(), (odiff.endPos.getOffset() - odiff.startPos.getOffset())) + "\"");
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
				// A replacement stops one short of the end to keep the target's own newline; a
				// delete removes the whole span, newline included.
				odiff.textArea.replaceRange(deleteType ? "" : text, odiff.startPos.getOffset(), odiff.endPos.getOffset() - (deleteType ? 0 : 1));
			}
			if (deleteType) {
				// For a delete the source span is removed too, so both sides lose the lines.
				dinfo.textArea.replaceRange("", dinfo.startPos.getOffset(), dinfo.endPos.getOffset());
			}
			// Repaints the source span in its base color once the diff has been applied.
			highlightDiff(Arrays.asList(dinfo), false);
		}
		
		if (advance) {
			nextDiff();
		}
	}
	
	/**
	 * Half-open: range(0, 3) gives 0, 1, 2, and to <= from gives an empty list.
	 */
	public static List<Integer> range(int from, int to) {
		List<Integer> range = new ArrayList<>();
		for (int i = from; i < to; i++) {	
			range.add(i);
		}
		return range;
	}

	/**
	 * Out-of-range indexes return without changing anything, which keeps nextDiff and prevDiff at
	 * the ends.
	 */
	public void moveTo(int diff) {
		if (diff >= getDiffCount() || diff < 0) {
			return;
		}
		List<DiffInfo> prevDiffs = currentDiff >= 0 ? diffs.get(currentDiff) : new ArrayList();
		highlightDiff(prevDiffs, false);
		List<DiffInfo> diffo = diffs.get(diff);
		
		int minStart = highlightDiff(diffo, true);

		// The caret and scrolling use only the text area of the diff's first slot, whose start
		// offset is minStart.
		JTextArea mainTextArea = diffo.get(0).textArea;
		mainTextArea.setCaretPosition(minStart);

		try {
			int line = 
					mainTextArea.getDocument().getDefaultRootElement()
					.getElementIndex(mainTextArea.getCaretPosition());

			// Scroll to 5 lines past the diff in the direction of travel
			if (currentDiff  < diff) {
				line += 5;
			} else {
				line -= 5;
			} 

			// Lines before the start or past the end are skipped, leaving the view as the caret placed it.
			if (line < 0 || line >= mainTextArea.getDocument().getDefaultRootElement().getElementCount()) {
				//ignore
			} else {
				Rectangle r = mainTextArea.modelToView(
						mainTextArea.getDocument().getDefaultRootElement()
						.getElement(line)
						.getStartOffset());

				mainTextArea.scrollRectToVisible(r);
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Updated last because the direction test above compares against the previous selection.
		currentDiff = diff;
	}

	/**
	 * Returns the start offset of the first entry, or Integer.MAX_VALUE for an empty list.
	 */
	private int highlightDiff(List<DiffInfo> diffo, boolean useCurrentHighlight) {
		int minStart = Integer.MAX_VALUE;
		for (int differ = 0; differ < diffo.size(); differ++) {
			DiffInfo dif = diffo.get(differ);
			// Lines and offsets come from the positions, which follow edits made since the diff.
			Element root = dif.textArea.getDocument().getDefaultRootElement();
			// The end offset is the start of the following line, so one is subtracted to land
			// inside the span's last line; an empty span gives -1 and paints no lines.
			int lineEnd = dif.endPos.getOffset() > dif.startPos.getOffset() ? root.getElementIndex(dif.endPos.getOffset() - 1) : -1;

			if (differ == 0) {
				minStart = dif.startPos.getOffset();
			}
			for (int i = root.getElementIndex(dif.startPos.getOffset()); i <= lineEnd; i ++) {
				DiffViewer.addHighlight(i, dif.textArea, useCurrentHighlight ? dif.highlight : dif.previousHighlight);
			}
		}
		return minStart;
	}

	/**
	 * Clears only the stored diffs and the selection; the text areas are not touched.
	 */
	public void reset() {
		diffs.clear();
		currentDiff = -1;
	}

	public int getDiffCount() {
		return diffs.size();
	}
}

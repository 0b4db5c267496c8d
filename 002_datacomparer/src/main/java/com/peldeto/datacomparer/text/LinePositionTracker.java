/*
 * Inserts an empty line into a Swing document and keeps Position marks on its start and on its
 * newline, so the line's offsets follow edits made elsewhere. A document listener refreshes the
 * cached offsets after each insert or removal and sets lineChanged once an edit reaches the line.
 * close removes that listener.
 */
package com.peldeto.datacomparer.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;

public class LinePositionTracker {
	Position positionStart;
	Position positionEnd;
	int initialPositionIndex;
	int initialPositionIndexEnd;
	int adjustedIndex;
	int adjustedIndexEnd;
	boolean lineChanged = false;
	private DocumentListener listener;
	private Document document;
	
	public LinePositionTracker(Document doc, int line) throws BadLocationException {
		this.document = doc;
		Element defaultRootElement = doc.getDefaultRootElement();
		boolean added = false;
		// For a row past the last line, newlines go in before the document's final newline until
		// that row exists, and that appended row serves as the blank line. Otherwise one newline
		// is inserted at the row's start, so row 1 of "a\nb" gives "a\n\nb".
		while (line >= defaultRootElement.getElementCount()) {
			doc.insertString(defaultRootElement.getEndOffset() - 1, "\n", null);
			added = true;
		}
		Element element = defaultRootElement.getElement(line);
		int index = element.getStartOffset();
		if (!added)
			doc.insertString(index, "\n", null);

		element = defaultRootElement.getElement(line);	// Get the new layout
		
		positionStart = doc.createPosition(index);
		// The end offset minus one is the line's own newline, so in that example both marks sit at
		// 2.
		positionEnd = doc.createPosition(element.getEndOffset() -1);
		adjustedIndex = initialPositionIndex = positionStart.getOffset();
		adjustedIndexEnd = initialPositionIndexEnd = positionEnd.getOffset();
		listener = new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				// An edit that moved neither mark returns here, so edits lying wholly after the
				// line never set the flag.
				if (adjustedIndex == positionStart.getOffset() && adjustedIndexEnd == positionEnd.getOffset())
					return;
				
				// A removal reaching the line's start or beyond marks it changed.
				if (e.getOffset() + e.getLength() >= adjustedIndex)
					lineChanged = true;
				adjustedIndex = positionStart.getOffset();
				adjustedIndexEnd = positionEnd.getOffset();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				if (adjustedIndex == positionStart.getOffset() && adjustedIndexEnd == positionEnd.getOffset())
					return;
				
				if (e.getOffset() >= adjustedIndex)
					lineChanged = true;
				adjustedIndex = positionStart.getOffset();
				adjustedIndexEnd = positionEnd.getOffset();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				
			}
		};
		
		doc.addDocumentListener(listener);
	}
	
	@Override
	public String toString() {
		return "LinePositionTracker[lineChanged:" + lineChanged +  ", position start: " + positionStart + ", position end: " + positionEnd + "]";
	}
	public void close() {
		document.removeDocumentListener(listener);
	}
	
	public boolean isLineChanged() {
		return lineChanged;
	}
}

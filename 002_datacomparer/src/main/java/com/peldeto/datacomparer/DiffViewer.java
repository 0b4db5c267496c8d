/*
 * Builds the side-by-side text comparison panel inside a caller's container and wires every
 * button, shortcut and listener to two syntax-highlighted text areas and a shared DiffLineTracker.
 * The Diff action clears the previous result, splits both texts into lines and computes a patch
 * with java-diff-utils. highlightPatches then walks the patch deltas in order, colours the
 * differing lines and pads the shorter side with blank rows so matching lines sit at the same
 * index. It also records every coloured row in the tracker, which the next, previous and copy
 * actions then act on. Those four actions stay disabled until Diff has run once.
 */
package com.peldeto.datacomparer;

import com.github.difflib.DiffUtils;
import com.github.difflib.algorithm.DiffAlgorithmListener;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.DeltaType;
import com.github.difflib.patch.Patch;
import com.peldeto.datacomparer.text.EditLineDetector;
import com.peldeto.datacomparer.view.diff.DiffView;
import com.peldeto.datacomparer.view.diff.TextDiffView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.swingx.JXStatusBar;

/**
 * This class implements all that has to do with handling all user interactions for the "diffing" part of the application.
 */
public class DiffViewer {
	/**
	 * Changed, deleted and inserted content is painted with CHANGED_COLOR, and blank padding rows
	 * with DELETED_NEW_LINE_COLOR.
	 */
	public static final Color DELETED_COLOR = new Color(239,119,116); // #ef7774 - light red
	public static final Color DELETED_NEW_LINE_COLOR = new Color(192,192,192); // #c0c0c0 - gray
	public static final Color CHANGED_COLOR = new Color(239,204,5); // #efcc05 - yellow
	/**
	 * Passed to the tracker as an extra colour for padding rows created by whole-line deletes and
	 * inserts.
	 */
	public static final Color DELETED_SELECTED_NEW_LINE_COLOR = new Color(240,192,192); // #f0c0c0 - lighter red
	private AbstractAction diffAction, 	nextDiffAction, prevDiffAction;
	/**
	 * Starts as the left area and is replaced by whichever area last gained focus.
	 */
	private RSyntaxTextArea lastTextArea; // The last text area that was in focus
	private final TextDiffView textDiffView = new TextDiffView(); // Main panel
	private AbstractAction copyRightDiffAction;
	private AbstractAction copyLeftDiffAction;
	
	/**
	 * @param container container that will contain the whole diff panel
	 * @param text array containing the old and new text
	 */
	public DiffViewer (Container container, String... text) {
		container.add(textDiffView); // Main panel
		textDiffView.getGenerateTextOnly().setVisible(false); // Hide the generate text only button

		// Both text areas live in this inner view, and both get SQL syntax styling.
		DiffView dv = new DiffView(); // Inner panel where the actual text is viewable and interactable with
		textDiffView.add(dv, BorderLayout.CENTER);
		this.lastTextArea = dv.getTextArea();
		dv.getTextArea().setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_SQL);
		dv.getTextArea2().setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_SQL);

		final JLabel statusLabel = new JLabel("Left text: ");
		JXStatusBar.Constraint c1 = new JXStatusBar.Constraint();
		c1.setFixedWidth(100);
		textDiffView.getStatusBar().add(statusLabel,c1);
		final JLabel statusLabel2 = new JLabel("Right text: ");
		textDiffView.getStatusBar().add(statusLabel2,c1);

		// Track the focused text area and set status bar according caret position
		dv.getTextArea().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				lastTextArea = dv.getTextArea();
			}
		});
		// Shows the caret's character offset plus one, so the first character reads as 1; it is
		// not a line number.
		dv.getTextArea().getCaret().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				statusLabel.setText("Left text: "+ (dv.getTextArea().getCaretPosition()+1));
			}
		});
		dv.getTextArea2().getCaret().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				statusLabel2.setText("Right text: "+ (dv.getTextArea2().getCaretPosition()+1));
			}
		});
		dv.getTextArea2().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				lastTextArea = dv.getTextArea2();
			}
		});
		
		// One listener serves all four scroll bars, so scrolling either pane moves the other both
		// vertically and horizontally.
		Synchronizer sync = new Synchronizer(dv.getPane(), dv.getPane2(), true, true);
		dv.getPane().getVerticalScrollBar().addAdjustmentListener(sync); // left
		dv.getPane2().getVerticalScrollBar().addAdjustmentListener(sync); // right
		dv.getPane().getHorizontalScrollBar().addAdjustmentListener(sync); // left
		dv.getPane2().getHorizontalScrollBar().addAdjustmentListener(sync); // right

		// With fewer than two strings, both sides start empty, even if one string was passed.
		String f1 = text.length < 2 ? "" : text[0]; // Left text
		String f2 = text.length < 2 ? "" : text[1]; // Right text

		final EditLineDetector ed = new EditLineDetector(new EditLineDetector.TextAndArea(f1, dv.getTextArea())); // Contains the left text and its per line formatting properties
		final EditLineDetector ed2 = new EditLineDetector(new EditLineDetector.TextAndArea(f2, dv.getTextArea2())); // Contains the right text and its per line formatting

		// Side index 0 means the left area and 1 the right in every call to this tracker.
		final DiffLineTracker diffTracker = new DiffLineTracker(ed, ed2); // Keeps track of places where there is a difference in the left and right text.
		new DiffTextMouseListener(diffTracker);

		// Revert back to the original left and right text, keeping the caret lines.
		textDiffView.getRevertButton().addActionListener(al-> {
			JTextArea ra = ed.getArea().getArea();
			// Caret positions are turned into line indexes first, because setText invalidates the
			// old offsets.
			int lineOld = ra.getDocument().getDefaultRootElement().getElementIndex(ra.getCaretPosition());
			JTextArea ra2 = ed2.getArea().getArea();
			int line2Old = ra2.getDocument().getDefaultRootElement().getElementIndex(ra2.getCaretPosition());
			resetTextAreas(ed, ed2);
			ra.setText(f1);
			ra2.setText(f2);
			ed.reset();
			ed2.reset();
			// getElement returns null when the old line no longer exists in the restored text, so
			// the caret stays where setText left it.
			Element element = ra.getDocument().getDefaultRootElement().getElement(lineOld);
			if (element != null) ra.setCaretPosition(element.getStartOffset());
			Element element2 = ra2.getDocument().getDefaultRootElement().getElement(line2Old);
			if (element2 != null) ra2.setCaretPosition(element2.getStartOffset());
		});


		// Generate main diff text
		textDiffView.getGenerateTextOnly().addActionListener(al -> {
			resetTextAreas(ed, ed2);
		});


		nextDiffAction = new AbstractAction("Next diff") {
			@Override
			public void actionPerformed(ActionEvent e) {
				 diffTracker.nextDiff();
			}
		};

		prevDiffAction = new AbstractAction("Prev diff") {
			@Override
			public void actionPerformed(ActionEvent e) {
				diffTracker.prevDiff();
			}
		};

		textDiffView.getNextDiff().setAction(nextDiffAction);
		textDiffView.getPrevDiff().setAction(prevDiffAction);

		copyRightDiffAction = new AbstractAction("Copy diff to right") {
			@Override
			public void actionPerformed(ActionEvent e) {
				diffTracker.applyDiff(0);
			}
		};

		copyLeftDiffAction = new AbstractAction("Copy diff to left") {
			@Override
			public void actionPerformed(ActionEvent e) {
				diffTracker.applyDiff(1);
			}
		};

		// The icon paths are relative to the working directory; if URL creation fails, the action
		// simply keeps no icon.
		try {
			copyRightDiffAction.putValue(AbstractAction.SMALL_ICON, new ImageIcon(Paths.get("src/main/resources/right-arrow.png").toUri().toURL()));
		} catch (MalformedURLException e1) { }
		try {
			copyLeftDiffAction.putValue(AbstractAction.SMALL_ICON, new ImageIcon(Paths.get("src/main/resources/left-arrow.png").toUri().toURL()));
		} catch (MalformedURLException e1) { }
		textDiffView.getCopyToLeftButton().setAction(copyLeftDiffAction);
		textDiffView.getCopyToRightButton().setAction(copyRightDiffAction);

		// The same strokes go on the buttons and on both text areas, so Alt+arrow works whichever
		// component has focus.
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.ALT_DOWN_MASK), textDiffView.getNextDiff(), nextDiffAction, "nextDiff");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.ALT_DOWN_MASK), textDiffView.getPrevDiff(), prevDiffAction, "prevDiff");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.ALT_DOWN_MASK), dv.getTextArea(), nextDiffAction, "nextDiff");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.ALT_DOWN_MASK), dv.getTextArea(), prevDiffAction, "prevDiff");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), dv.getTextArea2(), nextDiffAction, "nextDiff");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK), dv.getTextArea2(), prevDiffAction, "prevDiff");

		// Navigation and copying are only meaningful after highlightPatches has filled the
		// tracker, so the Diff action enables them.
		nextDiffAction.setEnabled(false);
		prevDiffAction.setEnabled(false);

		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,InputEvent.ALT_DOWN_MASK), textDiffView.getCopyToRightButton(), copyRightDiffAction, "copyRight");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,InputEvent.ALT_DOWN_MASK), textDiffView.getCopyToLeftButton(), copyLeftDiffAction, "copyLeft");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,InputEvent.ALT_DOWN_MASK), dv.getTextArea(), copyRightDiffAction, "copyRight");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,InputEvent.ALT_DOWN_MASK), dv.getTextArea(), copyLeftDiffAction, "copyLeft");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,InputEvent.ALT_DOWN_MASK), dv.getTextArea2(), copyRightDiffAction, "copyRight");
		bindStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,InputEvent.ALT_DOWN_MASK), dv.getTextArea2(), copyLeftDiffAction, "copyLeft");

		copyLeftDiffAction.setEnabled(false);
		copyRightDiffAction.setEnabled(false);

		diffAction = new AbstractAction("Diff") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The reset comes first so that padding rows and highlights from an earlier run
				// are not diffed as content.
				resetTextAreas(ed, ed2);
				nextDiffAction.setEnabled(true);
				prevDiffAction.setEnabled(true);
				copyRightDiffAction.setEnabled(true);
				copyLeftDiffAction.setEnabled(true);
				// compute the diff with the library
				Patch<String> patch = DiffUtils.diff(Arrays.asList(ed.getText().split("\r?\n")), Arrays.asList(ed2.getText().split("\r?\n")), new DiffAlgorithmListener() {
					public void diffStep(int value, int max) { }
					public void diffStart() { }
					public void diffEnd() { }
				});

				// Each area's padding insertions are grouped into one atomic edit, and the finally
				// block closes both even if highlighting throws.
				try {
					dv.getTextArea().beginAtomicEdit();
					dv.getTextArea2().beginAtomicEdit();
					highlightPatches(patch, ed, ed2, diffTracker);
				} finally {
					dv.getTextArea().endAtomicEdit();
					dv.getTextArea2().endAtomicEdit();
				}
			}
		};

		textDiffView.getDiffButton().setAction(diffAction);
	}

	public AbstractAction getDiffAction() {
		return diffAction;
	}

	public AbstractAction getNextDiffAction() {
		return nextDiffAction;
	}

	public AbstractAction getPrevDiffAction() {
		return prevDiffAction;
	}

	public RSyntaxTextArea getLastTextArea() {
		return lastTextArea;
	}

	public JXStatusBar getStatusBar() {
		return textDiffView.getStatusBar();
	}

	/**
	 * Registers the stroke under all three focus conditions and maps the name to the action in
	 * this component's own action map.
	 */
	public static void bindStroke(KeyStroke k, JComponent j, Action a, String name) {
		j.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k,name);
		j.getInputMap(JComponent.WHEN_FOCUSED).put(k,name);
		j.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(k,name);
		j.getActionMap().put(name,a);
	}

	/**
	 * Clears all highlights and reloads each area from its detector's text, which removes padding
	 * rows, then resets the detectors and moves both carets to the start.
	 */
	public static void resetTextAreas(EditLineDetector ed, EditLineDetector ed2) {
		JTextArea ra = ed.getArea().getArea();
		JTextArea ra2 = ed2.getArea().getArea();
		ra.getHighlighter().removeAllHighlights();
		ra2.getHighlighter().removeAllHighlights();
		((DefaultHighlighter)ra.getHighlighter()).setDrawsLayeredHighlights(false);
		((DefaultHighlighter)ra2.getHighlighter()).setDrawsLayeredHighlights(false);
		ra.setText(ed.getText());
		ra2.setText(ed2.getText());
		ed.reset();
		ed2.reset();
		ra.setCaretPosition(0);
		ra2.setCaretPosition(0);
	}

	/**
	 * Expects both areas to hold the unpadded texts the patch was computed from. Delta positions
	 * index those unpadded lines, so offset1 and offset2 count the blank rows already inserted on
	 * each side to map a position to its current row.
	 */
	public static void highlightPatches(Patch<String> patch, EditLineDetector ed, EditLineDetector ed2, DiffLineTracker diffTracker) {
		ed.reset();
		ed2.reset();
		diffTracker.reset();
		JTextArea ra = ed.getArea().getArea();
		JTextArea ra2 = ed2.getArea().getArea();
		int offset1 = 0;
		int offset2 = 0;
		// Index of the current patch delta. It is passed to the tracker so that all rows of one
		// delta form one group, and it is incremented for every delta, including ignored types.
		int delta = 0;
		int i,count1, count2;
		final List<AbstractDelta<String>> deltas = patch.getDeltas();
		for (AbstractDelta<String> d : deltas) {
			switch (d.getType()) {
				case CHANGE:
					count1 = 0;
					for (i = d.getSource().getPosition(); i <= d.getSource().last(); i++) {
						int line = i+offset1; // to account for the lines that were added/deleted before
						addHighlight(line, ra, CHANGED_COLOR);
						diffTracker.addDiffLine(delta, 0, line, CHANGED_COLOR, d.getType());
						count1++;
					}
					count2 = 0;
					for (i = d.getTarget().getPosition(); i <= d.getTarget().last(); i++) {
						int line = i+offset2; // to account for the lines that were added/deleted before
						addHighlight(line, ra2,  CHANGED_COLOR);
						diffTracker.addDiffLine(delta, 1, line, CHANGED_COLOR, d.getType());
						count2++;
					}
					// Padding keeps the two areas line-aligned after each delta. Later DELETE and
					// INSERT cases rely on this, because they use one side's row index for the
					// other side.
					if (count1 != count2) {
						for(i = 0; i < Math.abs(count1-count2); i++) {
							 // insert empty lines in the shorter side until the amount of lines is equal between both files
							if (count1 > count2) {
								try {
									// Padding is inserted right after the last target line of the
									// shorter side, with i advancing the row for each additional
									// blank line.
									int row = i+offset2+d.getTarget().last() +1;
									ed2.addNewLine(row);
									addHighlight(row, ra2, DELETED_NEW_LINE_COLOR);
									diffTracker.addDiffLine(delta, 1, row, DELETED_NEW_LINE_COLOR, DeltaType.DELETE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									int row = i+offset1+d.getSource().last()+1;
									ed.addNewLine(row);
									addHighlight(row, ra, DELETED_NEW_LINE_COLOR);
									diffTracker.addDiffLine(delta, 0, row, DELETED_NEW_LINE_COLOR, DeltaType.DELETE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (count1 > count2) {
							offset2 += Math.abs(count1 - count2); // remember the offset off the lines that were added
						} else {
							offset1 += Math.abs(count1 - count2); // remember the offset off the lines that were added
						}
					}
					break;
				case DELETE:
					int offsetY = 0;
					for (i = d.getSource().getPosition(); i <= d.getSource().last(); i++) {
						int row = i + offset1;
						addHighlight(row, ra,  CHANGED_COLOR);
						diffTracker.addDiffLine(delta, 0, row, CHANGED_COLOR, DeltaType.CHANGE);
						try {
							ed2.addNewLine(row);
							offsetY++;
							addHighlight(row, ra2, DELETED_NEW_LINE_COLOR);
							// Padding rows are recorded as DELETE, while the real lines on the
							// other side are recorded as CHANGE.
							diffTracker.addDiffLine(delta, 1, row, DELETED_NEW_LINE_COLOR, DELETED_SELECTED_NEW_LINE_COLOR, DeltaType.DELETE);
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}
					offset2 += offsetY;
					break;
				case INSERT:
					int offsetX = 0;
					for (i = d.getTarget().getPosition(); i <= d.getTarget().last(); i++) {
						offsetX++;
						int row = i + offset2;
						addHighlight(row, ra2,  CHANGED_COLOR);
						diffTracker.addDiffLine(delta, 1, row, CHANGED_COLOR, DeltaType.CHANGE);
						try {
							ed.addNewLine(row);
							addHighlight(row, ra, DELETED_NEW_LINE_COLOR);
							diffTracker.addDiffLine(delta, 0, row, DELETED_NEW_LINE_COLOR, DELETED_SELECTED_NEW_LINE_COLOR, DeltaType.DELETE);
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}
					offset1 += offsetX;
					break;
				default:
					break;
			}
			delta++;
		}
	}

	/**
	 * Highlights the whole line element, including its line break. A line index past the end of
	 * the document yields a null element and is silently skipped.
	 */
	public static void addHighlight(int line, JTextArea area, Color color) {
		Element el = area.getDocument().getDefaultRootElement().getElement(line);
		if(el != null) {
			try {
				area.getHighlighter().addHighlight(el.getStartOffset(), el.getEndOffset(), new DefaultHighlighter.DefaultHighlightPainter(color) {});
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

}

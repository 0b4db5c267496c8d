/*
 * Runs a DiffViewer built into a frame on two texts, entirely on the event thread through
 * invokeAndWait. Buttons found by their text and Alt-key presses drive it to diff, move between
 * differences, copy lines each way and revert. The assertions read the caret line, the texts and
 * the scroll position of both sides of the DiffView.
 */
package com.peldeto.datacomparer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.view.diff.DiffView;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;

class DiffViewerTest {
    /**
     * The right text changes the second line and adds a fifth, so the diff finds a changed line
     * and a line only on the right.
     */
    private static final String LEFT = "a\nb\nc\nd";
    private static final String RIGHT = "a\nB\nc\nd\ne";

    /**
     * Depth-first search for the first component of type. A null text matches any component;
     * otherwise the text of a JLabel, or else of an AbstractButton, must equal it.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            T inner = c instanceof Container ? find((Container) c, type, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void key(RSyntaxTextArea area, int code) {
        // Presses the key with Alt held, dispatched straight to the area.
        area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.ALT_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED));
    }

    private static int caretLine(RSyntaxTextArea area) {
        // 0-based index of the line holding the caret.
        return area.getDocument().getDefaultRootElement().getElementIndex(area.getCaretPosition());
    }

    @Test
    void diffNavigatesCopiesAndRevertsSideBySide() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Text diff");
            new DiffViewer(frame.getContentPane(), LEFT, RIGHT);
            frame.setSize(600, 300);
            frame.setVisible(true);
            DiffView view = find(frame.getContentPane(), DiffView.class, null);
            RSyntaxTextArea left = view.getTextArea();
            RSyntaxTextArea right = view.getTextArea2();

            find(frame.getContentPane(), AbstractButton.class, "Diff").doClick();
            // The left side, one line shorter, gains a filler line, so both sides end with five
            // lines.
            assertEquals(right.getLineCount(), left.getLineCount());
            assertTrue(left.getHighlighter().getHighlights().length > 0 && right.getHighlighter().getHighlights().length > 0);

            find(frame.getContentPane(), AbstractButton.class, "Next diff").doClick();
            assertEquals(1, caretLine(left));
            key(left, KeyEvent.VK_DOWN);
            assertEquals(4, caretLine(left));
            key(left, KeyEvent.VK_UP);
            assertEquals(1, caretLine(left));
            assertEquals("Left text: 3", find(frame.getContentPane(), JLabel.class, "Left text: 3").getText());

            key(left, KeyEvent.VK_RIGHT);
            assertEquals("a\nb\nc\nd\ne", right.getText());
            right.setCaretPosition(right.getDocument().getDefaultRootElement().getElement(4).getStartOffset());
            find(frame.getContentPane(), AbstractButton.class, "Copy diff to left").doClick();
            assertEquals("a\nb\nc\nd\ne", left.getText());

            find(frame.getContentPane(), AbstractButton.class, "Revert").doClick();
            // Revert undoes both copies at once.
            assertEquals(LEFT, left.getText());
            assertEquals(RIGHT, right.getText());

            left.setText((LEFT + "\n").repeat(60));
            right.setText((RIGHT + "\n").repeat(60));
            // Lays out the longer texts first, so the scroll bars can reach 300.
            frame.validate();
            view.getPane().getVerticalScrollBar().setValue(300);
            // Scrolling the left pane moves the right pane to the same value.
            assertEquals(300, view.getPane2().getVerticalScrollBar().getValue());
            frame.dispose();
        });
    }

    @Test
    void navigatesAfterACopyShortensTheTextAndDropsFillerLinesAtTheTop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Text diff");
            new DiffViewer(frame.getContentPane(), "x\na\nb", "a\nB");
            DiffView view = find(frame.getContentPane(), DiffView.class, null);
            RSyntaxTextArea left = view.getTextArea();
            find(frame.getContentPane(), AbstractButton.class, "Diff").doClick();
            view.getTextArea2().setCaretPosition(0);
            find(frame.getContentPane(), AbstractButton.class, "Copy diff to left").doClick();
            assertEquals("a\nb", left.getText());
            find(frame.getContentPane(), AbstractButton.class, "Next diff").doClick();
            find(frame.getContentPane(), AbstractButton.class, "Next diff").doClick();
            assertEquals(1, caretLine(left));

            left.setText("b");
            view.getTextArea2().setText("a\nz\nb");
            find(frame.getContentPane(), AbstractButton.class, "Diff").doClick();
            // Two filler lines are placed above b, facing a and z.
            assertEquals("\n\nb", left.getText());
            find(frame.getContentPane(), AbstractButton.class, "Generate text").doClick();
            // Generate text drops the filler lines, leaving the text as typed.
            assertEquals("b", left.getText());
            frame.dispose();
        });
    }
}

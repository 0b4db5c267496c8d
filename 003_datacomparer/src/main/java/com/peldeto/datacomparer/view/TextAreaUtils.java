/*
 * Makes Ctrl plus the mouse wheel change a syntax text area's font size, and passes other wheel
 * events on to the area's parent with coordinates converted.
 */
package com.peldeto.datacomparer.view;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaEditorKit;

public class TextAreaUtils {

  /**
   * Shared by every configured text area; each call passes the target area explicitly.
   */
  private final static RSyntaxTextAreaEditorKit.IncreaseFontSizeAction inc = new RSyntaxTextAreaEditorKit.IncreaseFontSizeAction("increase", null, null, null, null);
  private final static RSyntaxTextAreaEditorKit.DecreaseFontSizeAction dec = new RSyntaxTextAreaEditorKit.DecreaseFontSizeAction("decrease", null, null, null, null);

  public static void configure(RSyntaxTextArea textarea) {
    textarea.addMouseWheelListener(e -> {
      if (e.isControlDown()) {
        int scrollUnits = e.getUnitsToScroll();
        // Wheel up gives negative units and enlarges the font; zero or positive units shrink it.
        // Consuming stops the event from being handled further.
        if (scrollUnits < 0) {
          inc.actionPerformedImpl(new ActionEvent(textarea, 0, "increase"), textarea);
        } else {
          dec.actionPerformedImpl(new ActionEvent(textarea, 0, "decrease"), textarea);
        }
        e.consume();
      } else {
        Component parent = textarea.getParent();
        if (parent != null) {
          parent.dispatchEvent(SwingUtilities.convertMouseEvent(textarea, e, parent));
        }
      }
    });

  }
}

/*
 * Paints SwingX hyperlinks. Enabled text is drawn in the rollover colour while hovered, or in the
 * foreground colour otherwise, and gets an underline. Disabled text is drawn twice, one pixel
 * apart, in brighter and darker shades of the background. createUI is the factory the UIManager
 * uses for the class name registered under HyperlinkUI.
 */
package com.ralravia.swing.plaf.common;

import com.ralravia.util.KeepMethodName;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.basic.BasicHyperlinkUI;

import sun.swing.SwingUtilities2;

public class NuixHyperlinkUI extends BasicHyperlinkUI {
  @KeepMethodName
  public static ComponentUI createUI(JComponent c) {
    return new NuixHyperlinkUI();
  }

  @Override
  protected void paintText(Graphics g, AbstractButton abstractButton, Rectangle textRect, String text) {
    if (!abstractButton.isEnabled())
      g.setColor(UIManager.getColor("TextField.inactiveForeground"));
    super.paintText(g, abstractButton, textRect, text);
    // The underline is drawn only for enabled buttons, after the text, in whatever colour the text
    // drawing left on g.
    if (abstractButton.isEnabled())
      paintTextUnderline(g, abstractButton, textRect, text);
  }

  @SuppressWarnings({ "deprecation", "restriction" })
  @Override
  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    FontMetrics fm = SwingUtilities2.getFontMetrics(c, g);
    int mnemonicIndex = b.getDisplayedMnemonicIndex();
    if (model.isEnabled()) {
      if (model.isRollover()) {
        g.setColor(UIManager.getColor("Hyperlink.rolloverColor"));
      } else
        g.setColor(b.getForeground());
      // drawString takes a baseline, so the ascent is added to the rectangle's top.
      // getTextShiftOffset moves the text with a pressed button.
      SwingUtilities2.drawStringUnderlineCharAt(c, g, text, mnemonicIndex,
          textRect.x + getTextShiftOffset(),
          textRect.y + fm.getAscent() + getTextShiftOffset());
    } else {
      // The brighter copy goes at the rectangle position first, then the darker copy one pixel up
      // and to the left over it.
      g.setColor(b.getBackground().brighter());
      SwingUtilities2.drawStringUnderlineCharAt(c, g, text, mnemonicIndex,
          textRect.x,
          textRect.y + fm.getAscent());
      g.setColor(b.getBackground().darker());
      SwingUtilities2.drawStringUnderlineCharAt(c, g, text, mnemonicIndex,
          textRect.x - 1,
          textRect.y + fm.getAscent() - 1);
    }
  }

  private void paintTextUnderline(Graphics g, AbstractButton abstractButton, Rectangle textRect, String text) {
    FontMetrics fm = g.getFontMetrics();
    int descent = fm.getDescent();
    // Places the line one pixel below the baseline: the rectangle's bottom less the font descent,
    // plus one, plus the press shift. For example, y 10, height 16 and descent 4 give 10 + 16 - 4
    // + 1 = 23 when unshifted.
    int underlineY = textRect.y + textRect.height - descent + 1 + getTextShiftOffset();
    g.drawLine(textRect.x + getTextShiftOffset(), underlineY,
        textRect.x + textRect.width + getTextShiftOffset(), underlineY);
  }
}

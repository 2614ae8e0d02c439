package com.ralravia.swing.widgets;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel that fills the width of its scroll pane and scrolls vertically only.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

  /** Pixels scrolled per unit, about a line of text. */
  private static final int UNIT_INCREMENT = 16;

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    // The viewport asks for the panel's whole preferred size.
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    return UNIT_INCREMENT;
  }

  @Override
  public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    // One block scrolls a full visible page in the scroll direction.
    return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    // The width follows the viewport, so no horizontal scroll bar appears.
    return true;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    // The height is the preferred height, so a tall panel scrolls vertically.
    return false;
  }
}

/*
 * Places up to three components on one row, each at its preferred size with its top at the top
 * inset. The left component sits at the left inset, the centre one is centred on the parent's full
 * width, and the right one sits against the right inset. Components are assigned to slots by the
 * LEFT, CENTRE or RIGHT string constraint, and only slotted components receive bounds. Slots can
 * overlap on a narrow parent, which is why the constructor rejects containers that report
 * optimized drawing as enabled.
 */
package com.ralravia.swing.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

public class ThreeSlotLayout implements LayoutManager2 {
  public static final String LEFT_CONSTRAINT = "LEFT";
  public static final String CENTRE_CONSTRAINT = "CENTRE";
  public static final String RIGHT_CONSTRAINT = "RIGHT";

  private Component leftComponent, centreComponent, rightComponent;

  /**
   * The component is only checked, not kept; pass the container this layout will be set on.
   */
  public ThreeSlotLayout(final JComponent component) {
    if (component.isOptimizedDrawingEnabled())
      throw new IllegalArgumentException(getClass().getSimpleName() + " can only " +
              "be used on components where isOptimizedDrawingEnabled() == false");
  }

  @Override
  public void addLayoutComponent(final String constraint, final Component comp) {
    synchronized (comp.getTreeLock()) {
      // Matching is exact and case-sensitive. Adding to an occupied slot replaces the reference,
      // leaving the earlier component in the container with no bounds set by this layout.
      switch (constraint) {
        case LEFT_CONSTRAINT:
          leftComponent = comp;
          break;
        case CENTRE_CONSTRAINT:
          centreComponent = comp;
          break;
        case RIGHT_CONSTRAINT:
          rightComponent = comp;
          break;
        default:
          throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + constraint);
      }
    }
  }

  @Override
  public void addLayoutComponent(final Component comp, final Object constraint) {
    synchronized (comp.getTreeLock()) {
      // A null constraint also fails this test and is rejected.
      if (!(constraint instanceof String))
        throw new IllegalArgumentException("cannot add to layout: constraint must be a string");
      addLayoutComponent((String) constraint, comp);
    }
  }

  @Override
  public void removeLayoutComponent(final Component comp) {
    synchronized (comp.getTreeLock()) {
      // A component that is in no slot is ignored.
      if (comp == leftComponent)
        leftComponent = null;
      else if (comp == centreComponent)
        centreComponent = null;
      else if (comp == rightComponent)
        rightComponent = null;
    }
  }

  @Override
  public Dimension preferredLayoutSize(final Container parent) {
    final Dimension dim;
    synchronized (parent.getTreeLock()) {
      dim = new Dimension(0, 0);
      // The height counts every visible child, whether slotted or not.
      for (int i = 0, count = parent.getComponentCount(); i < count; i++) {
        final Component component = parent.getComponent(i);
        if (component.isVisible()) {
          final Dimension pref = component.getPreferredSize();
          dim.height = Math.max(dim.height, pref.height);
        }
      }

      // Returns the parent's current width, raised to at least the horizontal insets, so this
      // layout never asks for extra width.
      dim.width = parent.getWidth();

      final Insets insets = parent.getInsets();
      dim.width = Math.max(dim.width, insets.left + insets.right);
      dim.height += insets.top + insets.bottom;
    }
    return dim;
  }

  @Override
  public Dimension minimumLayoutSize(final Container parent) {
    return new Dimension(0, 0);
  }

  @Override
  public void layoutContainer(final Container parent) {
    synchronized (parent.getTreeLock()) {
      final Insets insets = parent.getInsets();
      final int top = insets.top;
      final int bottom = parent.getHeight() - insets.bottom;
      final int left = insets.left;
      final int right = parent.getWidth() - insets.right;

      if (leftComponent != null) {
        final Dimension preferred = leftComponent.getPreferredSize();
        leftComponent.setBounds(left, top, preferred.width, preferred.height);
      }

      if (centreComponent != null) {
        final Dimension preferred = centreComponent.getPreferredSize();
        // Centres on the full width and ignores insets. A 300-wide parent and a 100-wide child
        // give x of 100; a zero-width parent gives 0.
        centreComponent.setBounds(parent.getWidth() > 0 ? (parent.getWidth() - preferred.width) / 2 : 0, top, preferred.width,
                preferred.height);
      }

      if (rightComponent != null) {
        final Dimension preferred = rightComponent.getPreferredSize();
        // With a parent width of 300, a right inset of 5 and a child 80 wide, x is 215.
        rightComponent.setBounds(right - preferred.width, top, preferred.width, preferred.height);
      }
    }
  }

  @Override
  public Dimension maximumLayoutSize(final Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public float getLayoutAlignmentX(final Container target) {
    return 0.5f;
  }

  @Override
  public float getLayoutAlignmentY(final Container target) {
    return 0.5f;
  }

  @Override
  public void invalidateLayout(final Container target) {
  }

}

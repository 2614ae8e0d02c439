package com.ralravia.swing.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A flow layout whose preferred size accounts for components wrapping onto
 * multiple lines at the container's current width.  The container is
 * invalidated whenever its width changes, so that it is re-flowed.
 *
 * @see FlowLayout
 */
public class WrappingFlowLayout extends FlowLayout
{
	// constructors ...........................................................
	
	public WrappingFlowLayout(Container container) {
		installResizeListener(container);
	}
	
	public WrappingFlowLayout(Container container, int align) {
		super(align);
		installResizeListener(container);
	}
	
	public WrappingFlowLayout(Container container, int align, int hgap, int vgap) {
		super(align, hgap, vgap);
		installResizeListener(container);
	}
	
	// private methods ........................................................
	
	private void installResizeListener(final Container container)
	{
		setAlignOnBaseline(true);
		container.addComponentListener(new ComponentAdapter() {
			// The width is tracked so that height-only resizes do not invalidate, which avoids a
			// needless re-flow.
			int lastWidth = container.getSize().width;
			
			@Override public void componentResized(ComponentEvent e) {
				int width = container.getSize().width;
				if (width != lastWidth) {
					lastWidth = width;
					container.invalidate();
				}
			}
		});
	}

	// FlowLayout overrides ...................................................
	
	@Override
    public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			// The minimum is the smallest visible preferred width and height, separately, so it
			// may match no single component.
			int minx = Integer.MAX_VALUE;
			int miny = Integer.MAX_VALUE;
			boolean found_one = false;
			for (int i = 0; i < target.getComponentCount(); ++i) {
				Component component = target.getComponent(i);
				if (component.isVisible()) {
					found_one = true;
					Dimension d = component.getPreferredSize();
					minx = Math.min(minx, d.width);
					miny = Math.min(miny, d.height);
				}
			}
			if (found_one)
				return new Dimension(minx, miny);
			return new Dimension(0, 0);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			int hgap = getHgap();
			int vgap = getVgap();
			int width = target.getWidth();
			
			// this is relevant if the flow-layout container isn't
			// designed to be re-flowed (i.e., gets a width of zero
			// at first)
			if (width == 0)
				width = Integer.MAX_VALUE;

			Insets insets = target.getInsets();
			if (insets == null)
				insets = new Insets(0, 0, 0, 0);
			int maxwidth = 0;
            int horizontal_insets = insets.left + insets.right + (hgap*2);
            int availwidth = width - horizontal_insets;
			int nmembers = target.getComponentCount();
			int y = 0;
			int langRowWidth = 0;
			int langRowHeight = 0;

			y += insets.top + vgap;    // Ascend past the top inset.

			for (int i = 0; i < nmembers; i++) {
				Component component = target.getComponent(i);
				if (component.isVisible()) {
					Dimension d = component.getPreferredSize();
					// A component that does not fit starts a new row, unless the row is empty; a
					// too-wide component gets a row of its own.
					if ((langRowWidth != 0)&&(langRowWidth + d.width > availwidth))
					{
						langRowWidth = d.width;
						// Each new row adds the gap and the height of the row just ended.
						y += vgap + langRowHeight;
						langRowHeight = d.height;
					} else {
						// Add a horizontal-gap between components.
						if (langRowWidth > 0)
							langRowWidth += hgap;
		
			            // Add horizontal space for this component.
						langRowWidth += d.width;
		
			            // Track the tallest component in the row.
						langRowHeight = Math.max(langRowHeight, d.height);
					}

					maxwidth = Math.max(maxwidth, langRowWidth);
				}
			}

			y += langRowHeight + insets.bottom;

			// Example: insets 0, hgap 5, rows of 100 and 80 give 100 + 10 = 110.
			return new Dimension(maxwidth + horizontal_insets, y);
		}
	}
}

package com.ralravia.swing.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 Map a LTR layout to an equivalent RTL layout that does not simply mirror
 the x-coordinates, but rather a component is placed as far right as the
 LTR layout pushes it off the left.  (This is a bit of a hack, expecting
 relative x-placement rather than fixed amounts.  It should work for single
 rows at least.)
 */
public class MirroredLayoutManager implements LayoutManager
{
	private final LayoutManager delegate;

	public MirroredLayoutManager(LayoutManager delegate) {
		this.delegate = delegate;
	}
	
	@Override public void layoutContainer(Container target) {
		// The delegate always lays out left-to-right first; the mirroring then changes only x.
		delegate.layoutContainer(target);

		// mirror the delegate's placement for right-to-left containers
		if (!target.getComponentOrientation().isLeftToRight()) {
			Insets insets = target.getInsets();
			int width = target.getWidth();
			
			// Example: width 200, insets 0, x = 10, w = 50 gives x = 140, the same gap from the
			// right edge.
			for (Component c : target.getComponents())
				c.setLocation(width - c.getX() - c.getWidth() + insets.left -
						insets.right, c.getY());
		}
	}

	@Override public void addLayoutComponent(String name, Component comp) {
		delegate.addLayoutComponent(name, comp);
	}

	@Override public void removeLayoutComponent(Component comp) {
		delegate.removeLayoutComponent(comp);
	}

	@Override public Dimension minimumLayoutSize(Container parent) {
		return delegate.minimumLayoutSize(parent);
	}

	@Override public Dimension preferredLayoutSize(Container parent) {
		return delegate.preferredLayoutSize(parent);
	}
}
